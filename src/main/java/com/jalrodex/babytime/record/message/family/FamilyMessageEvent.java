/*
 * Empty event posted after the family message list reloads its first page.
 */
package com.jalrodex.babytime.record.message.family;

public class FamilyMessageEvent {

    public FamilyMessageEvent() {
    }

}
