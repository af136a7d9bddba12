/*
 * Event pairing a result string with a Bitmap. Both are set by the constructor and can be replaced
 * through the setters. It holds the Bitmap reference, so the image stays in memory for as long as
 * the event is referenced.
 */
package com.jalrodex.common.eventBus;

import android.graphics.Bitmap;

public class ScanCodeEvent {
    private String resultString;

    private Bitmap resultBitmap;

    public ScanCodeEvent(String resultString, Bitmap resultBitmap) {
        this.resultString = resultString;
        this.resultBitmap = resultBitmap;
    }

    public String getResultString() {
        return resultString;
    }

    public void setResultString(String resultString) {
        this.resultString = resultString;
    }

    public Bitmap getResultBitmap() {
        return resultBitmap;
    }

    public void setResultBitmap(Bitmap resultBitmap) {
        this.resultBitmap = resultBitmap;
    }
}
