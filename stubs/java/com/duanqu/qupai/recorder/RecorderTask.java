/*
 * Stand-in for the Qupai muxer task that writes one recorded clip. Once every stream has ended (or
 * on stop()) it writes a small placeholder file at the output path (picture size and length in
 * text) and reports status 4 (done) to the listener on the main thread; a write failure reports
 * -5.
 */
package com.duanqu.qupai.recorder;

import android.os.Handler;
import android.os.Looper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class RecorderTask {

    public interface OnFeedbackListener {
        void OnStatusChange(RecorderTask task, int status);

        void OnNetworkBandwidth(RecorderTask task, int bandwidth);
    }

    private final List<StreamWriter> openStreams = new ArrayList<>();
    private OnFeedbackListener listener;
    private String path;
    private int width, height;
    private long durationUs;
    private boolean started, finished, disposed;

    public void setOutPut(String path, String format) {
        this.path = path;
    }

    public void setFeedbackListener(OnFeedbackListener listener) {
        this.listener = listener;
    }

    public void start(String options) {
        started = true;
    }

    public void stop() {
        if (started) {
            finish();
        }
    }

    public void dispose() {
        disposed = true;
    }

    void addWriter(StreamWriter writer) {
        openStreams.add(writer);
    }

    void setVideoSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    void endOfStream(StreamWriter writer, long streamDurationUs) {
        durationUs = Math.max(durationUs, streamDurationUs);
        openStreams.remove(writer);
        if (started && openStreams.isEmpty()) {
            finish();
        }
    }

    private void finish() {
        if (finished || disposed) {
            return;
        }
        finished = true;
        final int status = write() ? 4 : -5;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!disposed && listener != null) {
                    listener.OnStatusChange(RecorderTask.this, status);
                }
            }
        });
    }

    private boolean write() {
        if (path == null) {
            return false;
        }
        String text = "qupai stand-in video\nwidth=" + width + "\nheight=" + height
                + "\nduration_ms=" + durationUs / 1000 + "\n";
        try (OutputStream out = new FileOutputStream(path)) {
            out.write(text.getBytes("UTF-8"));
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
