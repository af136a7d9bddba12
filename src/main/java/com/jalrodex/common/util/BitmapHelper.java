/*
 * Scales bitmaps down to fit a bounding box.
 */
package com.jalrodex.common.util;

import android.graphics.Bitmap;

/**
 * Bitmap scaling for share thumbnails.
 */
public class BitmapHelper {

    /**
     * Scales the bitmap down, keeping its aspect ratio, to fit inside maxWidth x maxHeight. A
     * bitmap that already fits, or null, is returned as it is.
     */
    public static Bitmap compressBitmap(Bitmap bitmap, int maxWidth, int maxHeight) {
        if (bitmap == null || (bitmap.getWidth() <= maxWidth && bitmap.getHeight() <= maxHeight)) {
            return bitmap;
        }
        // The smaller ratio wins, so both sides fit. For example, 1000x500 into 200x200 gives
        // min(0.2, 0.4) = 0.2, which makes 200x100.
        float scale = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
        // Math.max(1) keeps a very thin bitmap from rounding to 0, a size that createScaledBitmap
        // rejects.
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
