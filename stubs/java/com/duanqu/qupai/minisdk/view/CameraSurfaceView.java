/*
 * Stand-in for the Qupai camera preview: show() opens the stand-in camera and microphone,
 * startRecord()/stopRecord() record one clip through Recorder9. The preview draws nothing; zoom,
 * focus and beauty have no effect on the stand-in camera.
 */
package com.duanqu.qupai.minisdk.view;

import android.content.Context;
import android.view.View;

import com.duanqu.qupai.camera.VideoSource;
import com.duanqu.qupai.media.AudioCapture;
import com.duanqu.qupai.minisdk.RecorderInterface.ReturnCode;
import com.duanqu.qupai.minisdk.record.Recorder9;
import com.duanqu.qupai.minisdk.record.VideoParam;

public class CameraSurfaceView extends View {
    private final VideoParam videoParam;
    private final Recorder9 recorder = new Recorder9();
    private final AudioCapture _AudioSource = new AudioCapture();
    private VideoSource videoSource;
    private int rotation;
    private boolean recording;

    public CameraSurfaceView(Context context, VideoParam videoParam) {
        super(context);
        this.videoParam = videoParam;
        recorder.setAudioSource(_AudioSource);
    }

    public void setCallback(Recorder9.OnFeedbackListener listener) {
        recorder.setFeedbackListener(listener);
    }

    public ReturnCode show() {
        if (videoSource != null) {
            return ReturnCode.ERROR_CALLSHOWMULTIPLES;
        }
        videoSource = new VideoSource(videoParam.getVideoW(), videoParam.getVideoH());
        recorder.setVideoSource(videoSource);
        _AudioSource.create();
        return ReturnCode.SUCCESS;
    }

    public void onPause() {
        if (recording) {
            stopRecord();
        }
        videoSource = null;
        _AudioSource.release();
    }

    public void destroy() {
        onPause();
        recorder.onDestroy();
    }

    public void setVideoRotation(int rotation) {
        this.rotation = rotation;
        recorder.setVideoRotation(rotation);
    }

    public ReturnCode startRecord(String path) {
        if (videoSource == null) {
            return ReturnCode.ERROR_STARTRECORDWITHOUTSHOW;
        }
        if (recording) {
            return ReturnCode.ERROR_CALLSTARTMULTIPLES;
        }
        recorder.setOutputPath(path, "mp4");
        ReturnCode ret = recorder.startRecord(rotation, videoParam.isFrontCamera() ? 1 : 0,
                videoParam.getBps(), videoParam.getVideoFps(), videoParam.getVideoGop());
        recording = ret == ReturnCode.SUCCESS;
        return ret;
    }

    public ReturnCode stopRecord() {
        if (!recording) {
            return ReturnCode.ERROR_RECORDNOTSTART;
        }
        recorder.stopRecord();
        recording = false;
        return ReturnCode.SUCCESS;
    }

    /**
     * This stub switches no camera and leaves videoParam's front or back choice as it was; it only
     * checks that show() has run.
     */
    public ReturnCode changeCamera() {
        return videoSource == null ? ReturnCode.ERROR_OPENCAMERAFAILED : ReturnCode.SUCCESS;
    }

    /**
     * This stub turns on no light and leaves videoParam's light flag unchanged; it only refuses
     * when the front camera is chosen.
     */
    public ReturnCode openLight() {
        return videoParam.isFrontCamera() ? ReturnCode.ERROR_FRONTCAMERAWITHOUTLIGHT : ReturnCode.SUCCESS;
    }

    public ReturnCode closeLight() {
        return ReturnCode.SUCCESS;
    }

    public void setZoom(float scale) {
    }

    public void setFoucs(float x, float y) {
    }

    public void switchBeauty(boolean on) {
    }

    public void setBeautyParam(float blur, float white, float saturation) {
    }
}
