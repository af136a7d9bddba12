/*
 * Turns only the underline off and leaves every other paint setting as it is.
 */
package com.jalrodex.babytime.widget;

import android.text.TextPaint;
import android.text.style.UnderlineSpan;

/**
 * Set over a whole text so its links are drawn without an underline.
 */
public class NoUnderlineSpan extends UnderlineSpan {

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);
    }
}
