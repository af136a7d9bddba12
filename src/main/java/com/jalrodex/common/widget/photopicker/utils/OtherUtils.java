/*
 * Screen-size and dp conversion helpers.
 */
package com.jalrodex.common.widget.photopicker.utils;

import android.content.Context;

/**
 * Screen size helpers of the photo picker.
 */
public class OtherUtils {

    public static int getWidthInPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the int cast rounds to the nearest pixel. For example, 3dp at density
        // 1.5 gives 4.5 + 0.5, which is 5.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
