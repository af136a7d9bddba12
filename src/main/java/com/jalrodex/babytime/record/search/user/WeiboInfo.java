/*
 * Plain holder pairing a display name with an open id.
 */
package com.jalrodex.babytime.record.search.user;

public class WeiboInfo {
    public String name;
    public String openId;
}
