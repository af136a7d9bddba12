/*
 * Default recording size, rate and keyframe values; RecordActivity falls back to WIDTH, HEIGHT and
 * BPS when extras are missing.
 */
package com.jalrodex.babytime.recorder;

/**
 * 视频录制的常量
 *
 */
public class RecorderConstants {

    /**视频宽度*/
    public static final int WIDTH=480;

    /**视频高度*/
    public static final int HEIGHT=640;

    /**视频帧数*/
    public static final int FPS=30;

    public static final int BPS=500;

    public static final int GOP=10;
}
