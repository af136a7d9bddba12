/*
 * Stand-in for the Qupai hardware video encoder: feeds the packet writer for as long as it runs.
 */
package com.duanqu.qupai.camera;

import android.os.SystemClock;

import com.duanqu.qupai.recorder.PacketWriter;

public class MediaCodecRecorder {
    private PacketWriter packetWriter;
    private long startedAt = -1;
    private long durationMs;

    public void start(PacketWriter writer, long startTimeUs) {
        packetWriter = writer;
        startedAt = SystemClock.uptimeMillis();
    }

    public void stop() {
        if (startedAt >= 0) {
            durationMs = SystemClock.uptimeMillis() - startedAt;
            packetWriter.setDuration(durationMs * 1000);
        }
        startedAt = -1;
    }

    public PacketWriter getPacketWriter() {
        return packetWriter;
    }

    public long getDuration() {
        return durationMs;
    }
}
