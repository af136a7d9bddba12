/*
 * Wraps the SDK's ImportTask so a video can be trimmed, rotated, scaled, cropped and re-encoded
 * into a new file. Every setter checks its input and returns a ReturnCode instead of throwing.
 * Setters must run before start(); once the task has started, they all return
 * ERROR_SETPARAMBEFORESTART. setInputPath has to come first because trimming and cropping read the
 * source, and start() also needs a successful setTrimPoint and setOutputPath. Completion, error
 * and progress events from ImportTask are forwarded to the QupaiImportListener given to
 * setListener, and the task is stopped and disposed when it finishes or fails.
 */
package com.jalrodex.babytime.recorder;

import android.content.Context;

import com.duanqu.qupai.httpfinal.QupaiHttpFinal;
import com.duanqu.qupai.importsdk.QupaiImportListener;
import com.duanqu.qupai.importsdk.QupaiImportTask.ReturnCode;
import com.duanqu.qupai.license.LicenseImpl;
import com.duanqu.qupai.trim.FilterProfile;
import com.duanqu.qupai.trim.ImportTask;

/**
 * 曲拍Java视频导入器 输入支持：mp4、mov、3gp格式，输出支持：mp4、mov格式
 *
 */
public class QupaiImportTask {

	private boolean haveSetOutput = false; // 是否已经设置输出参数
	private boolean haveSetInput = false; // 是否已经设置输入源路径
	private boolean haveStart = false; // 是否开始执行
	private boolean haveRelease = true; // 是否已经释放
	private QupaiImportListener listener;
	private ImportTask importTask;
	private int scaleWidth = -1, scaleHeight = -1; // 缩放后的尺寸
	private int inputWidth = -1, inputHeight = -1; // 输入源的尺寸
	private int outputWidth = -1, outputHeight = -1; // 输出的尺寸
	private int angle = 0; // 输入源旋转角度
	private long duration = 0; // 音视频时长
	/**
	 * Trim bounds stored by setTrimPoint; ProgressListener reads them to turn encoder timestamps
	 * into a percentage.
	 */
	private long startSec, endSec;
	private int cropX = -1, cropY = -1; // 裁剪坐标
    LicenseImpl licenseImpl;
	public QupaiImportTask(Context context) {
		// The field starts true and is cleared only here, once an ImportTask exists to dispose.
		haveRelease = false;
		importTask = new ImportTask();
		importTask.setCompletionListener(new CompletionListener());
		importTask.setProgressListener(new ProgressListener());
		// The encoders are fixed at construction; no setter changes them.
		importTask.setVideoEncoder("mini264"); // 使用mini264编码
		importTask.setAudioEncoder("libfdk_aac"); // 使用fdkaac
        updateLicense(context);
	}

    private void updateLicense(Context context) {
        QupaiHttpFinal.getInstance().initOkHttpFinal();
        licenseImpl = new LicenseImpl(context);
        licenseImpl.checkLicense();
    }

    private boolean checkLicense(){
        return licenseImpl.isLicenseCompletion();
    }


	// ======================================================================

	/**
	 * 设置输入源文件路径
	 */
	public ReturnCode setInputPath(String input) {
		if (haveStart) {
			return ReturnCode.ERROR_SETPARAMBEFORESTART;
		}

		// Only the file extension is checked, and case-sensitively, so "clip.MP4" is rejected;
		// whether the file exists is not tested here.
		if (!input.endsWith(".mp4") && !input.endsWith(".mov") && !input.endsWith(".3gp")) {
			return ReturnCode.ERROR_INVALIDINPUTPATH;
		}

		importTask.setSourceURL(input);
		// Width, height and angle are cached from the source at this point, while getSize() asks
		// importTask again on each call.
		inputWidth = importTask.getWidth();
		inputHeight = importTask.getHeight();
		angle = importTask.getAngle();
		haveSetInput = true;
		return ReturnCode.SUCCESS;
	}

	/**
	 * 设置截取的起始时间和结束时间 单位：毫秒
	 * 结束时间超过视频时长时会被截断，并返回WARNING_TRIMTIMEOUT
	 */
	public ReturnCode setTrimPoint(long startTime, long endTime) {
		if (!haveSetInput) {
			return ReturnCode.ERROR_INVALIDINPUTPATH;
		}
		if (haveStart) {
			return ReturnCode.ERROR_SETPARAMBEFORESTART;
		}
		FilterProfile filterProfile = new FilterProfile();
		// endTime is clamped to getVideoDuration()/1000. With a duration of 20000, endTime 30
		// becomes endSec 20 and the method returns WARNING_TRIMTIMEOUT, while endTime 15 is kept
		// and gives SUCCESS. Both filters get the bounds divided by 1000 with integer division.
		long temp = getVideoDuration();
		if (temp / 1000 < endTime) {
			endSec = (int) (temp / 1000);
		}else {
			endSec = endTime;
		}
		startSec = startTime;
		filterProfile.trim((int) (startSec / 1000), (int) (endSec / 1000));
		filterProfile.atrim((int) (startSec / 1000), (int) (endSec / 1000));
		importTask.setDuration(startSec, endSec);
		// start() refuses to run unless this is positive, so endTime must end up greater than
		// startTime.
		duration = (endSec - startSec) * 1000;

		importTask.setVideoFilterProfile(filterProfile.getVideoProfile());
		importTask.setAudioFilterProfile(filterProfile
				.getAudioProfile());
		if(endTime == endSec){
			return ReturnCode.SUCCESS;
		}else{
			return ReturnCode.WARNING_TRIMTIMEOUT;
		}
	}

	/**
	 * 设置输入源文件旋转角度 仅支持0、90、180、270度
	 */
	public ReturnCode setRotation(int angle) {
		if (haveStart) {
			return ReturnCode.ERROR_SETPARAMBEFORESTART;
		}
		if (angle != 0 && angle != 90 && angle != 180 && angle != 270) {
			return ReturnCode.ERROR_ROTATIONANGLE;
		}

		// The parameter shadows the field, so the field angle keeps the value read from the
		// source.
		importTask.setRotate(angle);
		return ReturnCode.SUCCESS;
	}

	/**
	 * 设置视频缩放后的大小，宽高都必须大于0
	 */
	public ReturnCode setScale(int width, int height) {
		if (haveStart) {
			return ReturnCode.ERROR_SETPARAMBEFORESTART;
		}
		if (width <= 0 || height <= 0) {
			return ReturnCode.ERROR_INVALIDSCALESIZE;
		}
		scaleHeight = height;
		scaleWidth = width;
		importTask.setScale(scaleWidth, scaleHeight);
		return ReturnCode.SUCCESS;
	}

	/**
	 * 设置裁剪的坐标点 需先设置输入源，坐标不能为负
	 */
	public ReturnCode setCropPoint(int x, int y) {
		if (!haveSetInput) {
			return ReturnCode.ERROR_INVALIDINPUTPATH;
		}
		if (haveStart) {
			return ReturnCode.ERROR_SETPARAMBEFORESTART;
		}
		if (x < 0 || y < 0) {
			return ReturnCode.ERROR_INVALIDCROPPOSITION;
		}
		cropX = x;
		cropY = y;
		importTask.setCrop(cropX, cropY);
		return ReturnCode.SUCCESS;
	}

	/**
	 * 获取输入源旋转角度，未设置输入源时返回-1
	 */
	public int getRotation() {
		if (!haveSetInput) {
			return -1;
		}
		return angle;
	}

	/**
	 * 获取输入源视频SIZE[width,height]，未设置输入源时返回null
	 *
	 * @return int[0]:width int[1]:height
	 */
	public int[] getSize() {
		if (!haveSetInput) {
			return null;
		}
		return new int[] { importTask.getWidth(), importTask.getHeight() };
	}

	/**
	 * 获取输入源视频时长
	 */
	public long getVideoDuration() {
		if (!haveSetInput) {
			return 0;
		}
		return importTask.getVideoDuration();
	}

	/**
	 * setOutputPath 设置输出文件路径
	 */
	public ReturnCode setOutputPath(String output) {
		if (haveStart) {
			return ReturnCode.ERROR_SETPARAMBEFORESTART;
		}
		// Only the extension is checked here; 3gp is accepted as input but not as output.
		if (!output.endsWith(".mp4") && !output.endsWith(".mov")) {
			return ReturnCode.ERROR_INVALIDOUTPUTPATH;
		}
		haveSetOutput = true;
		importTask.setOutputURL(output);
		return ReturnCode.SUCCESS;
	}

	/**
	 * setFps 设置导出视频的帧率
	 */
	public ReturnCode setFps(int fps) {
		if (haveStart) {
			return ReturnCode.ERROR_SETPARAMBEFORESTART;
		}
		if (fps <= 0) {
			return ReturnCode.ERROR_UNKNOWN;
		}
		importTask.setFps(fps);
		// Positive values outside the usual range are still applied, and the warning only reports
		// them: fps 5 is set and returns WARNING_FPSTOLOW.
		if (fps <= 5) {
			return ReturnCode.WARNING_FPSTOLOW;
		} else if (fps >= 30) {
			return ReturnCode.WARNING_FPSTOHIGH;
		} else {
			return ReturnCode.SUCCESS;
		}
	}

	/**
	 * setBps 设置导出视频的码率
	 */
	public ReturnCode setBps(int bps) {
		if (haveStart) {
			return ReturnCode.ERROR_SETPARAMBEFORESTART;
		}
		if (bps <= 0) {
			return ReturnCode.ERROR_UNKNOWN;
		}
		importTask.setBps(bps);
		// As with setFps, a warning still leaves the rate applied: 50 returns WARNING_BPSTOLOW and
		// 16000 returns WARNING_BPSTOHIGH.
		if (bps <= 50) {
			return ReturnCode.WARNING_BPSTOLOW;
		} else if (bps >= 16000) {
			return ReturnCode.WARNING_BPSTOHIGH;
		} else {
			return ReturnCode.SUCCESS;
		}
	}

	/**
	 * setGop 设置导出视频的关键帧间隔
	 */
	public ReturnCode setGop(int gop) {
		if (haveStart) {
			return ReturnCode.ERROR_SETPARAMBEFORESTART;
		}
		if (gop <= 0) {
			return ReturnCode.ERROR_UNKNOWN;
		}
		importTask.setGop(gop);
		return ReturnCode.SUCCESS;
	}

	/**
	 * 设置导出视频的size 宽高必须为大于0的偶数
	 */
	public ReturnCode setSize(int width, int height) {
		if (haveStart) {
			return ReturnCode.ERROR_SETPARAMBEFORESTART;
		}
		if (width <= 0 || height <= 0) {
			return ReturnCode.ERROR_INVALIDSIZE;
		}
		// Odd sizes are rejected; for example, 641x480 returns ERROR_INVALIDSIZE.
		if (width % 2 != 0 || height % 2 != 0) {
			return ReturnCode.ERROR_INVALIDSIZE;
		}
		outputWidth = width;
		outputHeight = height;
		importTask.setOutputSize(width, height, 0);
		return ReturnCode.SUCCESS;
	}

	/**
	 * 开始处理
	 */
	public ReturnCode start() {
		if (haveStart) {
			return ReturnCode.ERROR_SETPARAMBEFORESTART;
		}
		// duration is only set by setTrimPoint, so calling start() without trimming fails here.
		if (duration <= 0) {
			return ReturnCode.ERROR_UNKNOWN;
		}
		if (!haveSetInput || !haveSetOutput) {
			return ReturnCode.ERROR_UNKNOWN;
		}
        try {
			// A nonzero result disposes importTask and marks it released, so release() refuses it;
			// a new instance is needed.
			int ret = importTask.realize();
			if(ret != 0) {
				importTask.dispose();
				haveRelease = true;
				return ReturnCode.ERROR_UNKNOWN;
			}
			importTask.start();
			haveStart = true;
		} catch (Exception e) {
			e.printStackTrace();
			if (null != listener) {
				listener.onError(ReturnCode.ERROR_UNKNOWN);
			}
			return ReturnCode.ERROR_UNKNOWN;
		}
		return ReturnCode.SUCCESS;
	}

	/**
	 * 取消当前任务
	 */
	public ReturnCode cancel() {
		if (!haveStart) {
			return ReturnCode.ERROR_SETPARAMBEFORESTART;
		}
		// haveStart stays true after cancelling, so setters and start() keep refusing on this
		// instance.
		importTask.cancel();
		importTask.stop();
		importTask.dispose();
		return ReturnCode.SUCCESS;
	}

	/**
	 * 释放资源
	 */
	public ReturnCode release() {
		// haveRelease becomes false in the constructor and is set once the task is disposed, so a
		// second call is refused.
		if (haveRelease) {
			return ReturnCode.ERROR_UNKNOWN;
		}
		importTask.dispose();
		haveRelease = true;
		return ReturnCode.SUCCESS;
	}

	/**
	 * 设置监听器
	 */
	public ReturnCode setListener(QupaiImportListener l) {
		if (null == l) {
			return ReturnCode.ERROR_UNKNOWN;
		} else {
			listener = l;
		}
		return ReturnCode.SUCCESS;
	}

	// ======================================================================
	private class CompletionListener implements
			ImportTask.OnCompletionListener {

		@Override
		public void onCompletion(ImportTask it) {
			// The listener is told before the task is stopped and disposed.
			if (null != listener) {
				listener.onCompletion();
			}
			importTask.stop();
			importTask.dispose();
		}

		@Override
		public void onError(ImportTask it, int errtype) {
			// The SDK's errtype is dropped, and the listener always receives ERROR_UNKNOWN.
			if (null != listener) {
				listener.onError(ReturnCode.ERROR_UNKNOWN);
			}
			importTask.stop();
			importTask.dispose();
		}

	}

	private class ProgressListener implements
			ImportTask.OnProgressListener {

		@Override
		public void onProgress(ImportTask it, long timestamp) {
			if (null != listener) {
				long start = startSec * 1000;
				long end = endSec * 1000;
				// Elapsed time since the trim start, as a share of the trimmed span. With startSec
				// 2 and endSec 12, start is 2000 and end is 12000, so timestamp 7000 gives
				// 5000*100/10000 = 50. start() requires endSec above startSec, so the divisor is
				// positive.
				int progress = (int) ((timestamp - start) * 100 / (end - start));
				// Timestamps outside the trimmed span are clamped to the range 0 to 100.
				if (progress < 0) {
					progress = 0;
				}
				if (progress > 100) {
					progress = 100;
				}
				listener.onProgress(progress);
			}
		}

	}

	/**
	 * 检测裁剪后尺寸是否超过最终尺寸
	 */
	private ReturnCode checkSize() {
		if (outputWidth <= 0) {
			return ReturnCode.ERROR_INVALIDSIZE;
		}
		int widthTemp, heightTemp;
		if (scaleWidth > 0) {
			widthTemp = scaleWidth;
			heightTemp = scaleHeight;
		} else if (angle == 0 || angle == 180) {
			widthTemp = inputWidth;
			heightTemp = inputHeight;
		} else {
			widthTemp = inputHeight;
			heightTemp = inputWidth;
		}
		if (outputWidth <= widthTemp - cropX
				&& outputHeight <= heightTemp - cropY) {
			return ReturnCode.SUCCESS;
		} else {
			return ReturnCode.ERROR_INVALIDSCALESIZE;
		}
	}

}
