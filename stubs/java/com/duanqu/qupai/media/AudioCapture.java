/*
 * Stand-in for the Qupai microphone capture: a device that feeds the attached writer for as long
 * as it runs (silence; only the length counts).
 */
package com.duanqu.qupai.media;

import android.os.SystemClock;

import com.duanqu.qupai.recorder.AudioWriter;

public class AudioCapture extends MediaSource {
    private AudioWriter audioWriter;
    private long startedAt = -1;

    public void setStartTime(long startTimeUs) {
    }

    public void start() {
        startedAt = SystemClock.uptimeMillis();
    }

    public void stop() {
        if (startedAt >= 0 && audioWriter != null) {
            audioWriter.setDuration((SystemClock.uptimeMillis() - startedAt) * 1000);
        }
        startedAt = -1;
    }

    public AudioWriter getAudioWriter() {
        return audioWriter;
    }

    public void setAudioWriter(AudioWriter audioWriter) {
        this.audioWriter = audioWriter;
    }

    public int getSampleRate() {
        return 44100;
    }

    public int getChannelCount() {
        return 1;
    }
}
