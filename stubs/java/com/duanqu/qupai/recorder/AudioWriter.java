/*
 * Stand-in for the Qupai audio stream writer.
 */
package com.duanqu.qupai.recorder;

public class AudioWriter extends StreamWriter {

    public AudioWriter(RecorderTask task, boolean enabled) {
        super(task);
    }

    public void configure(int sampleRate, int channelCount) {
    }

    public long getDurationMilli() {
        return durationUs / 1000;
    }
}
