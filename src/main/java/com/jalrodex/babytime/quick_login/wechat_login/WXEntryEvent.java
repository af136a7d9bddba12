/*
 * Declares an empty event type with no fields or behaviour.
 */
package com.jalrodex.babytime.quick_login.wechat_login;

public class WXEntryEvent {
}
