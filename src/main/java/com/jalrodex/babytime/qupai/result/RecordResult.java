/*
 * Wraps the result bundle of a recorder Intent and reads typed values from it by key.
 */
package com.jalrodex.babytime.qupai.result;

import android.content.Intent;
import android.os.Bundle;

/**
 * Reads a recorder result: the "qupai.edit.result" bundle with the video path, its cover images
 * and the length.
 */
public class RecordResult {
    private final Bundle bundle;

    public RecordResult(Intent intent) {
        Bundle b = intent.getBundleExtra("qupai.edit.result");
        // A missing bundle becomes an empty one, so the getters return null for path and thumbnail
        // and 0 for duration instead of throwing.
        bundle = b == null ? new Bundle() : b;
    }

    public String getPath() {
        return bundle.getString("path");
    }

    public String[] getThumbnail() {
        return bundle.getStringArray("thumbnail");
    }

    public long getDuration() {
        return bundle.getLong("duration");
    }
}
