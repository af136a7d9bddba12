/*
 * Stand-in for the Qupai recorder settings: picture size, bitrate (kbps), frame rate, GOP, rotation,
 * camera and light. The stand-in device has a front and a back camera.
 */
package com.duanqu.qupai.minisdk.record;

public class VideoParam {
    private int imageW = 480;
    private int imageH = 640;
    private int bps = 500;
    private int fps = 30;
    private int gop = 10;
    private int rotate;
    private boolean frontCamera;
    private boolean light;

    /** 0 when the settings can open the camera, -1 otherwise. */
    public int checkParam() {
        return imageW > 0 && imageH > 0 && bps >= 0 && fps > 0 && gop >= 0 ? 0 : -1;
    }

    public int getVideoW() {
        return imageW;
    }

    public int getVideoH() {
        return imageH;
    }

    public void setImageW(int imageW) {
        this.imageW = imageW;
    }

    public void setImageH(int imageH) {
        this.imageH = imageH;
    }

    public int getBps() {
        return bps;
    }

    public void setBps(int bps) {
        this.bps = bps;
    }

    public int getVideoFps() {
        return fps;
    }

    public void setVideoFps(int fps) {
        this.fps = fps;
    }

    public int getVideoGop() {
        return gop;
    }

    public void setVideoGop(int gop) {
        this.gop = gop;
    }

    public void setRotate(int rotate) {
        this.rotate = rotate;
    }

    public boolean isFrontCamera() {
        return frontCamera;
    }

    public int setFrontCamera() {
        frontCamera = true;
        return 0;
    }

    public int setBackCamera() {
        frontCamera = false;
        return 0;
    }

    public void openLight() {
        light = true;
    }

    public void closeLight() {
        light = false;
    }
}
