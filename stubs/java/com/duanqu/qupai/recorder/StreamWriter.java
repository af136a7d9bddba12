/*
 * Stand-in base of the Qupai stream writers: each feeds one stream (its length in us) into a
 * recorder task, which writes the file once every stream has ended.
 */
package com.duanqu.qupai.recorder;

public abstract class StreamWriter {
    protected final RecorderTask task;
    protected long durationUs;
    private long limitMs;

    StreamWriter(RecorderTask task) {
        this.task = task;
        task.addWriter(this);
    }

    public void setDuration(long durationUs) {
        this.durationUs = limitMs > 0 ? Math.min(durationUs, limitMs * 1000) : durationUs;
    }

    public void setDurationLimit(long limitMs) {
        this.limitMs = limitMs;
    }

    public void writeEOS() {
        task.endOfStream(this, durationUs);
    }
}
