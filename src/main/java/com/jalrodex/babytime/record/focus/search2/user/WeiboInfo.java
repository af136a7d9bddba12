/*
 * A plain data holder for a name and an openId, both public fields.
 */
package com.jalrodex.babytime.record.focus.search2.user;

public class WeiboInfo {
    public String name;
    public String openId;
}
