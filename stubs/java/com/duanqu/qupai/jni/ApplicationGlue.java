/*
 * Stand-in for the Qupai native media library's start-up: the stand-in media classes need no
 * native set-up.
 */
package com.duanqu.qupai.jni;

import android.content.Context;

public class ApplicationGlue {

    public static void initialize(Context context) {
    }
}
