/*
 * Holds one public, non-final static string that other code reads as an app id.
 */
package com.jalrodex.common.util;

public class AppIdConstant {

    //微信id
    public static String WX_APP_ID = "YOUR_WX_APP_ID";
}
