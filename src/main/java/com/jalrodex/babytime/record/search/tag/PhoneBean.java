/*
 * Holds a name and phone number as two public string fields.
 */
package com.jalrodex.babytime.record.search.tag;

public class PhoneBean {
    public String name;
    public String phone;
}
