/*
 * Holds a single static int request code whose value is 0xbf.
 */
package com.jalrodex.babytime.qupai.common;

public class RequestCode {
    public static int RECORDE_SHOW = 0xbf;
}
