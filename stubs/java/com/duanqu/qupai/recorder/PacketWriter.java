/*
 * Stand-in for the Qupai writer of hardware-encoded video packets.
 */
package com.duanqu.qupai.recorder;

public class PacketWriter extends StreamWriter {

    public PacketWriter(RecorderTask task) {
        super(task);
    }
}
