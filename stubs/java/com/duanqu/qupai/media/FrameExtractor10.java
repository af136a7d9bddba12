/*
 * Stand-in for the Qupai frame extractor, over the system MediaMetadataRetriever.
 */
package com.duanqu.qupai.media;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

public class FrameExtractor10 {
    private final MediaMetadataRetriever retriever = new MediaMetadataRetriever();
    private boolean ready;

    public void setDataSource(String path) {
        try {
            retriever.setDataSource(path);
            ready = true;
        } catch (RuntimeException e) {
            ready = false;
        }
    }

    /** The frame nearest timeUs, or null when there is none. */
    public Bitmap getFrameAt(long timeUs) {
        return ready ? retriever.getFrameAtTime(timeUs, MediaMetadataRetriever.OPTION_CLOSEST) : null;
    }

    public void release() {
        try {
            retriever.release();
        } catch (Exception e) {
            // already released
        }
    }
}
