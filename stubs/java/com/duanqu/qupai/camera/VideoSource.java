/*
 * Stand-in for the Qupai camera frame source: a device that, while started, delivers a frame every
 * FRAME_MS on the main thread (reported as progress, the clip length so far in ms) and stops at
 * the duration limit, if one is set.
 */
package com.duanqu.qupai.camera;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.duanqu.qupai.recorder.VideoWriter;
import com.duanqu.qupai.utils.ProgressIndicator;

public class VideoSource {
    private static final long FRAME_MS = 100;

    private final int width, height;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private VideoWriter videoWriter;
    private ProgressIndicator.ProgressListener progressListener;
    private long limitMs;
    private long startedAt = -1;
    private long durationMs;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            long elapsed = SystemClock.uptimeMillis() - startedAt;
            if (limitMs > 0 && elapsed >= limitMs) {
                if (progressListener != null) {
                    progressListener.onLimitReached();
                }
                return;
            }
            if (progressListener != null) {
                progressListener.onProgress(elapsed);
            }
            handler.postDelayed(this, FRAME_MS);
        }
    };

    public VideoSource(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public boolean isReady() {
        return width > 0 && height > 0;
    }

    public void start(long startTimeUs) {
        startedAt = SystemClock.uptimeMillis();
        durationMs = 0;
        handler.postDelayed(frame, FRAME_MS);
    }

    public void stop() {
        if (startedAt < 0) {
            return;
        }
        handler.removeCallbacks(frame);
        long elapsed = SystemClock.uptimeMillis() - startedAt;
        durationMs = limitMs > 0 ? Math.min(elapsed, limitMs) : elapsed;
        startedAt = -1;
        if (videoWriter != null) {
            videoWriter.setDuration(durationMs * 1000);
        }
    }

    public long getDuration() {
        return durationMs;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public Rect getDataCrop() {
        return new Rect(0, 0, width, height);
    }

    public void setDurationLimit(long limitMs) {
        this.limitMs = limitMs;
    }

    public void setProgressListener(ProgressIndicator.ProgressListener listener) {
        progressListener = listener;
    }

    public VideoWriter getVideoWriter() {
        return videoWriter;
    }

    public void setVideoWriter(VideoWriter videoWriter) {
        this.videoWriter = videoWriter;
    }
}
