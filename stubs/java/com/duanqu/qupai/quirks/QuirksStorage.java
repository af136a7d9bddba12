/*
 * Stand-in for the Qupai per-device peculiarities: the stand-in camera gives full-range frames.
 */
package com.duanqu.qupai.quirks;

import com.duanqu.qupai.media.ColorRange;

public class QuirksStorage {

    public static Object get(Quirk quirk) {
        switch (quirk) {
            case CAMERA_COLOR_RANGE:
                return ColorRange.FULL;
            default:
                return null;
        }
    }
}
