/*
 * Stand-in for the Qupai video stream writer: the output picture size goes to the task.
 */
package com.duanqu.qupai.recorder;

public class VideoWriter extends StreamWriter {

    public VideoWriter(RecorderTask task) {
        super(task);
    }

    public void miniConfigure(int srcWidth, int srcHeight, int cropX, int cropY, int dstWidth, int dstHeight,
                              int quality, int degree, int mirror, int colorRange, int bps, int fps, int gop) {
        task.setVideoSize(dstWidth, dstHeight);
    }
}
