/*
 * Mutable statics that several screens read and write; they keep their values only while the
 * process lives.
 */
package com.jalrodex.babytime.util;

/**
 * Values shared between screens: the city chosen last ("-1" for the whole country) and the first Weibo friends cursor.
 */
public class CustomConstant {
    public static String currentAdCode = "-1";
    public static int SINA_FRIENDS_CURSOR = 0;
}
