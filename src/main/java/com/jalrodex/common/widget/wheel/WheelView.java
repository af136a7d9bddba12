/*
 * A bare View with only the two framework constructors; it draws nothing of its own.
 */
package com.jalrodex.common.widget.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The wheel the listeners of this package report on; no screen of the app places one.
 */
public class WheelView extends View {

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
