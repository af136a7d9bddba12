/*
 * Stand-in for the WeChat SDK's shared message: a web page with title, text and thumbnail.
 */
package com.tencent.mm.sdk.modelmsg;

import android.graphics.Bitmap;

public class WXMediaMessage {
    public WXWebpageObject mediaObject;
    public String title;
    public String description;
    public Bitmap thumb;

    public WXMediaMessage(WXWebpageObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    /**
     * Keeps the Bitmap; the SDK compresses it into thumbData.
     */
    public void setThumbImage(Bitmap bitmap) {
        thumb = bitmap;
    }
}
