/*
 * Stand-in for the Qupai transcoder that imports a video: the source's size, rotation and length
 * come from the system MediaMetadataRetriever; start() copies the source to the output (the
 * stand-in encoder does not re-encode, so scale, crop, rotation and codec settings have no effect),
 * reporting progress (us) and completion on the main thread.
 */
package com.duanqu.qupai.trim;

import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ImportTask {

    public interface OnCompletionListener {
        void onCompletion(ImportTask task);

        void onError(ImportTask task, int error);
    }

    public interface OnProgressListener {
        void onProgress(ImportTask task, long timestampUs);
    }

    private OnCompletionListener completionListener;
    private OnProgressListener progressListener;
    private String source;
    private String output;
    private int width, height, angle;
    private long durationUs;
    private long startMs, endMs;
    private boolean stopped;

    public void setCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
    }

    public void setProgressListener(OnProgressListener listener) {
        progressListener = listener;
    }

    public void setSourceURL(String url) {
        source = url;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(url);
            width = number(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            height = number(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            angle = number(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            durationUs = number(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) * 1000L;
        } catch (RuntimeException e) {
            width = height = angle = 0;
            durationUs = 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                // nothing held
            }
        }
    }

    private static int number(String s) {
        try {
            return s == null ? 0 : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getAngle() {
        return angle;
    }

    public long getVideoDuration() {
        return durationUs;
    }

    /** start and end in ms. */
    public void setDuration(long start, long end) {
        startMs = start;
        endMs = end;
    }

    public void setOutputURL(String url) {
        output = url;
    }

    public void setVideoEncoder(String name) {
    }

    public void setAudioEncoder(String name) {
    }

    public void setVideoFilterProfile(String profile) {
    }

    public void setAudioFilterProfile(String profile) {
    }

    public void setRotate(int angle) {
    }

    public void setScale(int width, int height) {
    }

    public void setCrop(int x, int y) {
    }

    public void setFps(int fps) {
    }

    public void setBps(int bps) {
    }

    public void setGop(int gop) {
    }

    public void setOutputSize(int width, int height, int mode) {
    }

    /** 0 when the source exists and an output is set, -1 otherwise. */
    public int realize() {
        return source != null && new File(source).isFile() && output != null ? 0 : -1;
    }

    public void start() {
        stopped = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (stopped) {
                    return;
                }
                if (progressListener != null) {
                    progressListener.onProgress(ImportTask.this, startMs * 1000);
                }
                boolean ok = copy();
                if (stopped || completionListener == null) {
                    return;
                }
                if (ok) {
                    if (progressListener != null) {
                        progressListener.onProgress(ImportTask.this, endMs * 1000);
                    }
                    completionListener.onCompletion(ImportTask.this);
                } else {
                    completionListener.onError(ImportTask.this, -1);
                }
            }
        });
    }

    private boolean copy() {
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(output)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public void cancel() {
        stopped = true;
    }

    public void stop() {
        stopped = true;
    }

    public void dispose() {
        stopped = true;
    }
}
