/*
 * Wraps an ImportTask to trim, rotate, scale, crop and re-encode one video file into an mp4 or mov
 * output. Every call reports through a ReturnCode instead of throwing. The constructor builds the
 * ImportTask, attaches the inner completion and progress listeners and starts a license check.
 * Callers set the input path first, because trimming, cropping and the size getters depend on
 * haveSetInput; then they set the output path and a trim range, and call start last. Once
 * haveStart is true every setter returns ERROR_SETPARAMBEFORESTART. The inner listeners forward
 * progress, completion and errors to the registered QupaiImportListener, and stop and dispose the
 * ImportTask when encoding ends.
 */
package com.duanqu.qupai.importsdk;

import android.content.Context;

import com.duanqu.qupai.httpfinal.QupaiHttpFinal;
import com.duanqu.qupai.license.LicenseImpl;
import com.duanqu.qupai.trim.FilterProfile;
import com.duanqu.qupai.trim.ImportTask;

/**
 * 视频剪切和转码工具类
 */
public class QupaiImportTask {
    /**
     * 剪切和转码工具类
     */
    private ImportTask importTask;
    /**
     * 监听器
     */
    private QupaiImportListener listener;
    /**
     * 是否已经设置输出路径
     */
    private boolean haveSetOutput = false;
    /**
     * 是否已经设置输入路径
     */
    private boolean haveSetInput = false;
    /**
     * 是否已经开启
     */
    private boolean haveStart = false;
    /**
     * 是否已经释放
     */
    private boolean haveRelease = true;
    /**
     * 缩放后的宽
     */
    private int scaleWidth = -1;
    /**
     * 缩放后的高
     */
    private int scaleHeight = -1;
    /**
     * 输入的宽
     */
    private int inputWidth = -1;
    /**
     * 输入的高
     */
    private int inputHeight = -1;
    /**
     * 输出的宽
     */
    private int outputWidth = -1;
    /**
     * 输出的高
     */
    private int outputHeight = -1;
    /**
     * 视频旋转角度
     */
    private int angle = 0;
    /**
     * 视频时长
     */
    private long duration = 0;
    /**
     * 开始时间
     */
    private long startSec;
    /**
     * 结束时间
     */
    private long endSec;
    /**
     * 裁剪的X位置
     */
    private int cropX = -1;
    /**
     * 剪切的Y位置
     */
    private int cropY = -1;
    /**
     * Created in updateLicense and read through checkLicense; its answer comes from the cached
     * license file that LicenseImpl writes.
     */
    LicenseImpl licenseImpl;

    /**
     * 构造函数
     *
     * @param context context
     */
    public QupaiImportTask(Context context) {
        // Cleared before anything else, so the first release() disposes the ImportTask and any
        // later release() returns ERROR_UNKNOWN.
        haveRelease = false;
        importTask = new ImportTask();
        // Both listeners are inner classes, so at callback time they read listener, startSec and
        // endSec from this object; a listener registered later through setListener is still
        // reached.
        importTask.setCompletionListener(new CompletionListener());
        importTask.setProgressListener(new ProgressListener());
        // The encoder names are passed to ImportTask as plain strings and are the same for every
        // task this class creates.
        importTask.setVideoEncoder("mini264");
        importTask.setAudioEncoder("libfdk_aac");
        // The license check runs in the constructor, so the HTTP client is initialised and a
        // LicenseImpl exists before any setter is called.
        updateLicense(context);
    }

    /**
     * 公共方法，更新lincense信息
     *
     * @param c context
     */
    private void updateLicense(Context c) {
        // The HTTP client singleton must be initialised before LicenseImpl.checkLicense, which may
        // post a request through it.
        QupaiHttpFinal.getInstance().initOkHttpFinal();
        licenseImpl = new LicenseImpl(c);
        // The outcome is not returned here; LicenseImpl records it in its cached license file,
        // possibly after this call returns.
        licenseImpl.checkLicense();
    }

    /**
     * 公共方法，检测license是否有效
     *
     * @return boolean
     */
    private boolean checkLicense() {
        // Also true when no license record has been cached yet.
        return licenseImpl.isLicenseCompletion();
    }

    /**
     * 设置输入
     *
     * @param mp4Path 填写原始视频(mp4、mov、3gp)的绝对路径
     * @return ReturnCode 成功或失败
     */
    public ReturnCode setInputPath(String mp4Path) {
        // The path is accepted by its suffix alone and the match is case-sensitive, so "clip.MP4"
        // returns ERROR_INVALIDINPUTPATH; an accepted suffix falls through the empty branch.
        if (haveStart) {
            return ReturnCode.ERROR_SETPARAMBEFORESTART;
        } else if (mp4Path.endsWith(".mp4") ||
                mp4Path.endsWith(".mov") ||
                mp4Path.endsWith(".3gp"))
            ;
        else {
            return ReturnCode.ERROR_INVALIDINPUTPATH;
        }
        // Once the source is set the ImportTask reports its width, height and angle; they are
        // cached here for checkSize and getRotation.
        importTask.setSourceURL(mp4Path);
        inputWidth = importTask.getWidth();
        inputHeight = importTask.getHeight();
        angle = importTask.getAngle();
        // From here on setTrimPoint, setCropPoint and the getters stop returning their "no input"
        // results.
        haveSetInput = true;
        return ReturnCode.SUCCESS;
    }

    /**
     * 裁剪时间
     *
     * @param startSec 开始时间
     * @param endSec   结束时间
     * @return SUCCESS 成功
     * ERROR_INVALIDINPUTPATH 您的输入路径有问题
     * ERROR_SETPARAMBEFORESTART 您在task执行后才调用此方法
     * WARNING_TRIMTIMEOUT 结束时间大于视频时长，将根据视频时长把视频剪切完.
     */
    public ReturnCode setTrimPoint(long startSec, long endSec) {
        // The input must be set first, because the end time is clamped against the source's
        // duration.
        if (!haveSetInput)
            return ReturnCode.ERROR_INVALIDINPUTPATH;
        else if (haveStart)
            return ReturnCode.ERROR_SETPARAMBEFORESTART;
        FilterProfile profile = new FilterProfile();
        long videoDuration = getVideoDuration();
        // Duration is in milliseconds and endSec in seconds, so the end is clamped to whole
        // seconds. For an 8500 ms video and endSec 10, 8500/1000 = 8 < 10, so this.endSec becomes
        // 8 and the method returns WARNING_TRIMTIMEOUT.
        if (videoDuration / 1000 < endSec) {
            this.endSec = (int) (videoDuration / 1000);
        } else {
            this.endSec = endSec;
        }
        this.startSec = startSec;
        // The same range goes to the video filter (trim) and the audio filter (atrim), so both
        // streams are cut alike.
        profile.trim((int) this.startSec, (int) this.endSec);
        profile.atrim((int) this.startSec, (int) this.endSec);
        importTask.setDuration(this.startSec, this.endSec);
        // Kept in milliseconds: start 2 and end 8 give 6000. start() refuses to run while this is
        // zero or negative, so a range whose end is after its start must be set first.
        duration = (this.endSec - this.startSec) * 1000;
        importTask.setVideoFilterProfile(profile.getVideoProfile());
        importTask.setAudioFilterProfile(profile.getAudioProfile());
        // Compares the caller's argument with the stored field, so only a clamped end produces the
        // warning.
        if (endSec != this.endSec)
            return ReturnCode.WARNING_TRIMTIMEOUT;
        else
            return ReturnCode.SUCCESS;
    }

    /**
     * 旋转视频
     *
     * @param rotate 旋转角度，只支持0，90，180，270
     * @return SUCCESS 成功
     * ERROR_SETPARAMBEFORESTART 您在task执行后才调用此方法
     * ERROR_ROTATIONANGLE 只支持0，90，180，270
     */
    public ReturnCode setRotation(int rotate) {
        if (haveStart)
            return ReturnCode.ERROR_SETPARAMBEFORESTART;

        // Any angle other than these four is rejected before it reaches the ImportTask.
        if (rotate == 0 || rotate == 90 || rotate == 180 || rotate == 270)
            ;
        else
            return ReturnCode.ERROR_ROTATIONANGLE;
        // Only the ImportTask receives the requested rotation; the angle field keeps the source's
        // own angle read in setInputPath.
        importTask.setRotate(rotate);
        return ReturnCode.SUCCESS;
    }

    /**
     * 缩放视频,缩放后再进行裁剪
     *
     * @param width  缩放后的宽，必须大于0
     * @param height 缩放后的高，必须大于0
     * @return SUCCESS 成功
     * ERROR_SETPARAMBEFORESTART 您在task执行后才调用此方法
     * ERROR_INVALIDSCALESIZE 宽或高小于等于0
     */
    public ReturnCode setScale(int width, int height) {
        if (haveStart)
            return ReturnCode.ERROR_SETPARAMBEFORESTART;
        // Both sides must be positive; on failure the previous scale values are kept.
        if (width > 0 && height > 0) {
            scaleHeight = height;
            scaleWidth = width;
        } else
            return ReturnCode.ERROR_INVALIDSCALESIZE;

        // checkSize uses the stored scale values as the frame size in place of the input size.
        importTask.setScale(scaleWidth, scaleHeight);
        return ReturnCode.SUCCESS;
    }

    /**
     * 裁剪视频,此x,y左上角坐标如(10,10)
     *
     * @param x 横向起始点位置，不允许为负数
     * @param y 纵向起始点位置，不允许为负数
     * @return SUCCESS 成功
     * ERROR_INVALIDINPUTPATH 您的输入路径有问题
     * ERROR_SETPARAMBEFORESTART 您在task执行后才调用此方法
     * ERROR_INVALIDCROPPOSITION 输入为负数
     */
    public ReturnCode setCropPoint(int x, int y) {
        if (!haveSetInput)
            return ReturnCode.ERROR_INVALIDINPUTPATH;
        else if (haveStart)
            return ReturnCode.ERROR_SETPARAMBEFORESTART;
        // Zero is allowed, so (0,0) crops from the top-left corner.
        if (x >= 0 && y >= 0) {
            cropX = x;
            cropY = y;
        } else
            return ReturnCode.ERROR_INVALIDCROPPOSITION;
        // Only the top-left corner is set here; checkSize adds outputWidth and outputHeight to it
        // to test the far edges.
        importTask.setCrop(cropX, cropY);
        return ReturnCode.SUCCESS;
    }

    /**
     * 获取视频旋转角度
     *
     * @return 角度，-1则说明没设置输入
     */
    public int getRotation() {
        if (!haveSetInput)
            return -1;
        // This is the source's angle from setInputPath, not the value given to setRotation.
        return angle;
    }

    /**
     * 获取视频高宽
     *
     * @return new int[]{width, height};
     */
    public int[] getSize() {
        if (!haveSetInput)
            return null;
        // Reads the ImportTask on each call rather than the cached inputWidth and inputHeight.
        return new int[]{importTask.getWidth(), importTask.getHeight()};
    }

    /**
     * 获取视频时长
     *
     * @return 视频时长毫秒，0则说明没设置输入
     */
    public long getVideoDuration() {
        if (!haveSetInput)
            return 0;
        // The result is in milliseconds; setTrimPoint divides it by 1000 to compare it with
        // seconds.
        return importTask.getVideoDuration();
    }

    /**
     * 设置输出
     *
     * @param mp4Path 必须输入mp4或mov的绝对路径，否则报错
     * @return SUCCESS 成功
     * ERROR_SETPARAMBEFORESTART 您在task执行后才调用此方法
     * ERROR_INVALIDOUTPUTPATH 您的输出路径有问题
     */
    public ReturnCode setOutputPath(String mp4Path) {
        if (haveStart)
            return ReturnCode.ERROR_SETPARAMBEFORESTART;
        // Output accepts only .mp4 or .mov; .3gp is allowed for input but not here.
        if (mp4Path.endsWith(".mp4") || mp4Path.endsWith(".mov"))
            ;
        else
            return ReturnCode.ERROR_INVALIDOUTPUTPATH;
        // start() checks this flag together with haveSetInput.
        haveSetOutput = true;
        importTask.setOutputURL(mp4Path);
        return ReturnCode.SUCCESS;
    }

    /**
     * 设置目标视频fps
     *
     * @param fps 不允许小于等于0
     * @return SUCCESS 成功
     * ERROR_SETPARAMBEFORESTART 您在task执行后才调用此方法
     * WARNING_FPSTOLOW 小于等于5帧时，将成功设置，但存在视觉问题
     * WARNING_FPSTOHIGH 大于等于30帧时，将成功设置
     * ERROR_UNKNOWN 您输入不合法的值
     */
    public ReturnCode setFps(int fps) {
        if (haveStart)
            return ReturnCode.ERROR_SETPARAMBEFORESTART;
        if (fps <= 0)
            return ReturnCode.ERROR_UNKNOWN;
        importTask.setFps(fps);
        // The warnings are returned after the value has been applied, so fps 5 or 30 still takes
        // effect.
        if (fps <= 5)
            return ReturnCode.WARNING_FPSTOLOW;
        else if (fps >= 30)
            return ReturnCode.WARNING_FPSTOHIGH;
        else
            return ReturnCode.SUCCESS;
    }

    /**
     * 设置目标视频比特率
     *
     * @param bps 不允许小于等于0
     * @return SUCCESS 成功
     * ERROR_SETPARAMBEFORESTART 您在task执行后才调用此方法
     * WARNING_BPSTOLOW 小于等于50时，将成功设置
     * WARNING_BPSTOHIGH 大于等于16000时，将成功设置
     * ERROR_UNKNOWN 您输入不合法的值
     */
    public ReturnCode setBps(int bps) {
        if (haveStart)
            return ReturnCode.ERROR_SETPARAMBEFORESTART;
        if (bps <= 0)
            return ReturnCode.ERROR_UNKNOWN;
        importTask.setBps(bps);
        // As with setFps, bps 50 or 16000 is applied and only flagged with a warning.
        if (bps <= 50)
            return ReturnCode.WARNING_BPSTOLOW;
        else if (bps >= 16000)
            return ReturnCode.WARNING_BPSTOHIGH;
        else
            return ReturnCode.SUCCESS;
    }

    /**
     * 设置目标视频GOP
     *
     * @param gop 不允许小于等于0
     * @return SUCCESS 成功
     * ERROR_SETPARAMBEFORESTART 您在task执行后才调用此方法
     * ERROR_UNKNOWN 您输入不合法的值
     */
    public ReturnCode setGop(int gop) {
        if (haveStart)
            return ReturnCode.ERROR_SETPARAMBEFORESTART;
        if (gop <= 0)
            return ReturnCode.ERROR_UNKNOWN;
        importTask.setGop(gop);
        return ReturnCode.SUCCESS;
    }

    /**
     * 设置目标视频高宽
     *
     * @param width  不允许小于等于0，且必须为2的整数倍
     * @param height 不允许小于等于0，且必须为2的整数倍
     * @return SUCCESS 成功
     * ERROR_SETPARAMBEFORESTART 您在task执行后才调用此方法
     * ERROR_INVALIDSIZE 宽高小于等于0或为奇数
     */
    public ReturnCode setSize(int width, int height) {
        if (haveStart) {
            return ReturnCode.ERROR_SETPARAMBEFORESTART;
        }
        // Both sides must be positive and even: 720x1280 passes, but 721x1280 returns
        // ERROR_INVALIDSIZE.
        if (width > 0 && height > 0 && width % 2 == 0 && height % 2 == 0)
            ;
        else {
            return ReturnCode.ERROR_INVALIDSIZE;
        }
        // Kept for checkSize, which adds the crop position to these values.
        outputWidth = width;
        outputHeight = height;
        importTask.setOutputSize(width, height, 0);
        return ReturnCode.SUCCESS;
    }

    /**
     * 设置完所有的参数后，进行start
     *
     * @return SUCCESS 成功
     * ERROR_SETPARAMBEFORESTART 您在task执行后才调用此方法
     * ERROR_UNKNOWN 未设置裁剪时间，或未进行输出或输入路径的设置，或初始化失败
     */
    public ReturnCode start() {
        // A second start() is refused, because haveStart never goes back to false.
        if (haveStart) {
            return ReturnCode.ERROR_SETPARAMBEFORESTART;
        }
        // Zero until setTrimPoint stores a range whose end is after its start.
        if (duration <= 0)
            return ReturnCode.ERROR_UNKNOWN;
        if (!haveSetOutput || !haveSetInput)
            return ReturnCode.ERROR_UNKNOWN;
        try {
            // The task starts only when realize returns 0. Any other result returns without
            // setting haveStart, so the setters still work and start can be tried again.
            if (importTask.realize() == 0) {
                importTask.start();
                haveStart = true;
            } else {
                return ReturnCode.ERROR_UNKNOWN;
            }
        } catch (Exception e) {
            // An exception is reported both to the listener and through the return value, so
            // callers should not count one failure twice.
            e.printStackTrace();
            if (listener != null)
                listener.onError(ReturnCode.ERROR_UNKNOWN);
            return ReturnCode.ERROR_UNKNOWN;
        }
        return ReturnCode.SUCCESS;
    }

    /**
     * cancel task
     *
     * @return SUCCESS 成功
     * ERROR_SETPARAMBEFORESTART 您在task执行前才调用此方法
     */
    public ReturnCode cancel() {
        // Only a started task can be cancelled.
        if (!haveStart) {
            return ReturnCode.ERROR_SETPARAMBEFORESTART;
        }
        // The calls run in the order cancel, stop, dispose. haveStart stays true afterwards, so
        // the setters and start keep refusing.
        importTask.cancel();
        importTask.stop();
        importTask.dispose();
        return ReturnCode.SUCCESS;
    }

    /**
     * 释放剪切工具
     *
     * @return ReturnCode
     */
    public ReturnCode release() {
        if (haveRelease) {
            return ReturnCode.ERROR_UNKNOWN;
        }
        // Disposal here is separate from the stop and dispose run by the completion and error
        // callbacks.
        importTask.dispose();
        haveRelease = true;
        return ReturnCode.SUCCESS;
    }

    /**
     * 设置监听器
     *
     * @param importListener 具体参照QupaiImportListener说明
     * @return ReturnCode
     */
    public ReturnCode setListener(QupaiImportListener importListener) {
        // A null listener is rejected and the earlier listener is kept.
        if (importListener == null) {
            return ReturnCode.ERROR_UNKNOWN;
        }
        listener = importListener;
        return ReturnCode.SUCCESS;
    }


    /**
     * 完成监听器
     */
    private class CompletionListener implements ImportTask.OnCompletionListener {

        @Override
        public void onCompletion(ImportTask task) {
            // The caller is told before the task is stopped and disposed.
            if (listener != null)
                listener.onCompletion();
            importTask.stop();
            importTask.dispose();
        }

        @Override
        public void onError(ImportTask task, int ErrorCode) {
            // The native error code is dropped; every failure reaches the listener as
            // ERROR_UNKNOWN.
            if (listener != null)
                listener.onError(ReturnCode.ERROR_UNKNOWN);
            importTask.stop();
            importTask.dispose();
        }
    }

    /**
     * 进度监听器
     */
    private class ProgressListener implements ImportTask.OnProgressListener {
        @Override
        public void onProgress(ImportTask task, long timeMs) {
            if (listener != null) {   //导出总进度
                // Progress is the share of the trimmed span covered so far. With startSec 2,
                // endSec 12 and timeMs 7000: (7000 - 2000) * 100 / (12000 - 2000) = 50.
                long start = startSec * 1000;
                long complete = endSec * 1000;
                long resultLong = (timeMs - start) * 100 / (complete - start);
                int result = (int) resultLong;
                // Timestamps outside the trimmed span would fall outside 0–100, so the result is
                // clamped to that range.
                if (result < 0)
                    result = 0;
                if (result > 100)
                    result = 100;
                listener.onProgress(result);
            }
        }
    }

    /**
     * 检查输出宽高加上裁剪位置后是否超出视频宽高
     *
     * @return SUCCESS满足条件，否则返回对应错误
     */
    private ReturnCode checkSize() {
        // Without a positive output width set through setSize there is nothing to check.
        if (outputWidth <= 0) {
            return ReturnCode.ERROR_INVALIDSIZE;
        }
        // The crop rectangle's right and bottom edges are its top-left corner plus the output
        // size.
        int checkX = outputWidth + cropX;
        int checkY = outputHeight + cropY;
        // These locals shadow the fields and hold the size of the frame being cropped: the scale
        // size if one is set, otherwise the input size.
        int outputWidth;
        int outputHeight;
        if (scaleWidth > 0) {
            outputWidth = scaleWidth;
            outputHeight = scaleHeight;
        } else if (angle == 0 || angle == 180) {
            outputWidth = inputWidth;
            outputHeight = inputHeight;
        } else {
            // For a source at 90 or 270 degrees the sides swap. A 1920x1080 input at angle 90
            // gives a 1080x1920 frame, so output width 720 with cropX 400 gives 1120 > 1080 and
            // ERROR_INVALIDSCALESIZE.
            outputWidth = inputHeight;
            outputHeight = inputWidth;
        }
        if (checkX > outputWidth) {
            return ReturnCode.ERROR_INVALIDSCALESIZE;
        }
        if (checkY > outputHeight) {
            return ReturnCode.ERROR_INVALIDSCALESIZE;
        }
        return ReturnCode.SUCCESS;
    }

    /**
     * 返回值
     */
    public enum ReturnCode {
        /**
         * 成功
         */
        SUCCESS,
        /**
         * bps过高
         */
        WARNING_BPSTOHIGH,
        /**
         * bps过低
         */
        WARNING_BPSTOLOW,
        /**
         * fps过高
         */
        WARNING_FPSTOHIGH,
        /**
         * fps过低
         */
        WARNING_FPSTOLOW,
        /**
         * 裁剪超时
         */
        WARNING_TRIMTIMEOUT,
        /**
         * 操作失败未知的警告
         */
        WARNING_UNKNOWN,
        /**
         * 您的输入路径有问题
         */
        ERROR_INVALIDINPUTPATH,
        /**
         * 您的输出有问题
         */
        ERROR_INVALIDOUTPUTPATH,
        /**
         * 您的输出宽高非法
         */
        ERROR_INVALIDSIZE,
        /**
         * 裁剪位置非法
         */
        ERROR_INVALIDCROPPOSITION,
        /**
         * 缩放宽高非法
         */
        ERROR_INVALIDSCALESIZE,
        /**
         * 输入的旋转角度不是0，90，180，270
         */
        ERROR_ROTATIONANGLE,
        /**
         * 参数必须在start之前设置指定的属性和参数
         */
        ERROR_SETPARAMBEFORESTART,
        /**
         * 鉴权失败
         */
        ERROR_AUTHORTYFAILED,
        /**
         * 证书验证失败
         */
        ERROR_LICENSEFAILED,
        /**
         * 未知的错误
         */
        ERROR_UNKNOWN
    }
}
