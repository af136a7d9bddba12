/*
 * Wraps Toast.makeText with a context set once through init, so callers need not pass one. Both
 * overloads throw IllegalStateException until init has run and return the toast without showing
 * it. LENGTH_SHORT and LENGTH_LONG equal Toast's own values 0 and 1.
 */
package com.jalrodex.common.util;

import android.content.Context;
import android.support.annotation.StringRes;
import android.widget.Toast;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class XMToast {
    private static Context context;
    /**
     * 激活toast,要求规范使用
     */
    public static void init(Context context){
        // The static field keeps the given context alive for the life of the process.
        XMToast.context = context;
    }

    public static Toast makeText(CharSequence text, @Duration int duration) {
        if (context == null) {
            throw new IllegalStateException("使用GzToast前必须初始化");
        }
        return Toast.makeText(context, text, duration);
    }

    public static final int LENGTH_SHORT = 0;
    public static final int LENGTH_LONG = 1;
    /**
     * Source retention with no members means Duration only marks intent and restricts no values.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Duration {
    }

    public static Toast makeText(@StringRes int resId, @Duration int duration) {
        if (context == null) {
            throw new IllegalStateException("使用GzToast前必须初始化");
        }
        return Toast.makeText(context, resId, duration);
    }
}
