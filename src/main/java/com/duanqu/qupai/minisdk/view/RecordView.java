/*
 * Custom layout that hosts a camera preview and drives segmented video recording, with pinch zoom,
 * tap-to-focus, a flashlight, a beauty filter and merging of the segments into one output file. It
 * fills itself with a CameraSurfaceView that shares one VideoParam with it, and forwards every
 * camera and recording call to that view. Each recorded segment is a clip kept by MiniClipManager.
 * Recorder events come back through onFeedbackListener, which reports progress and segment ends
 * and merges the clips once the session is over. Boolean flags fix the call order: settings go
 * before onResume or startRecord, then onResume, startRecord, pause/resume, and stopRecord.
 */
package com.duanqu.qupai.minisdk.view;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.duanqu.qupai.httpfinal.QupaiHttpFinal;
import com.duanqu.qupai.license.LicenseImpl;
import com.duanqu.qupai.minisdk.RecorderCallback;
import com.duanqu.qupai.minisdk.RecorderInterface;
import com.duanqu.qupai.minisdk.record.MiniClipManager;
import com.duanqu.qupai.minisdk.record.Recorder9;
import com.duanqu.qupai.minisdk.record.VideoParam;
import com.duanqu.qupai.minisdk.util.DebugUtil;
import com.duanqu.qupai.recorder.RecorderTask;

public class RecordView extends RelativeLayout implements RecorderInterface {
	private CameraSurfaceView cameraView;
	private RecorderCallback callback;
	private MiniClipManager clipManager;
	private VideoParam videoParam;
	private Context context;
	/**
	 * True while the preview is shown, from a successful onResume until onPause; settings that
	 * must precede showing are refused while it is set.
	 */
	private boolean isShowOpen = false;
	private boolean canFoucs = false;
	private boolean canZoom = false;
	private ImageView focusView;
	private Animator focusAnimation = null;
	private String output;
	/**
	 * True from a successful startRecord until a successful stopRecord; marks a session that may
	 * span many clips.
	 */
	private boolean isRecordStart = false;
	/**
	 * True only while a segment is being written; pauseRecord and stopRecord clear it.
	 */
	private boolean isRecordResume = false;
	/**
	 * Tracks whether the camera was resumed, so onPause pauses the camera only once.
	 */
	private boolean isResume = false;
	private ScaleGestureDetector mScaleDetector;
	private int recordRotate = 0;
	private String pngPath;
	/**
	 * Only stopRecord uses this field; the other methods declare a local of the same name.
	 */
	private RecorderInterface.ReturnCode ret;
	private boolean isPartCompletion = false;
	/**
	 * Reapplied after every show and every camera switch, so the filter state survives both.
	 */
	private boolean beautyOpen = true;
	/**
	 * Set by any second finger going down or up during a gesture and cleared on the final
	 * ACTION_UP, so a pinch never also moves focus.
	 */
	private boolean mulPoint = false;

	private ScaleGestureDetector.OnScaleGestureListener mScaleGestureListener = new ScaleGestureDetector.OnScaleGestureListener() {
		@Override
		public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
			if (canZoom) {
				cameraView.setZoom(scaleGestureDetector.getScaleFactor());
				DebugUtil.logE("qupaiZoom",
						"getScaleFactor" + scaleGestureDetector.getScaleFactor());
			}
			// Returning true makes the detector treat each factor as consumed, so the next factor
			// is relative to this event rather than to the gesture start.
			return true;

		}

		@Override
		public boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
			// Returning true lets the detector go on to deliver onScale calls for this gesture.
			return true;
		}

		@Override
		public void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {

		}
	};
	private OnTouchListener RecordOnTouchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			int action = event.getActionMasked();
			DebugUtil.logE("qupaidebug", "cameraview on touch" + action + "isShowOpen"
					+ isShowOpen);
			if (isShowOpen) {
				mScaleDetector.onTouchEvent(event);
				if (action == MotionEvent.ACTION_UP && focusView != null) {
					DebugUtil.logE("qupaidebug", "cameraview on touch ACTION_up canfoucs " + canFoucs + "mulpoint" + mulPoint);
					// Tap-to-focus only for single-finger gestures
					if (canFoucs && !mulPoint && focusAnimation != null) {
						focusAnimation.cancel();
						int width = focusView.getWidth();
						int height = focusView.getHeight();
						float x = event.getX();
						float y = event.getY();
						// Centres the focus image on the tap; for a 100px image tapped at x=540 it
						// is placed at 490. Integer halving means a 101px image also shifts by 50.
						focusView.setX(x - width / 2);
						focusView.setY(y - height / 2);
						focusAnimation.start();
						// Focus point is passed as fractions of this view's size: a tap at x=540
						// in a 1080px-wide view gives 0.5.
						cameraView.setFoucs(x/getWidth(), y/getHeight());
						DebugUtil.logE("qupaidebug", "cameraview on touch ACTION_POINTER_UP foucs，x - "
								+ "width / 2" + (x - width / 2) + "width" + focusView.getWidth()
								+ "height" + focusView.getHeight() + "duration" +
								focusAnimation.getDuration());
					}
					mulPoint = false;
				} else if (action == MotionEvent.ACTION_POINTER_DOWN || action == MotionEvent.ACTION_POINTER_UP) {
					mulPoint = true;
				}
			}

			// Not consuming the event lets the view's own long-click handling run, and that keeps
			// the later MOVE and UP events coming to this listener.
			return false;
		}
	};
	private Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
		@Override
		public void onAnimationStart(Animator animation) {
			if (focusView != null) {
				DebugUtil.logE("qupai_recodeview", "start");
				// Cancel also ends the animation, so a new tap first hides the image and then
				// shows it again at its new place.
				focusView.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onAnimationEnd(Animator animation) {
			if (focusView != null) {
				DebugUtil.logE("qupai_recodeview", "start");
				focusView.setVisibility(View.INVISIBLE);
			}
		}

		@Override
		public void onAnimationCancel(Animator animation) {

		}

		@Override
		public void onAnimationRepeat(Animator animation) {

		}
	};
	private boolean isCompletion = false;
	private Recorder9.OnFeedbackListener onFeedbackListener = new Recorder9.OnFeedbackListener() {
		@Override
		public void onLimitReached(Recorder9 rec, long ts) {

		}

		@Override
		public void onProgress(Recorder9 rec, long ts) {
			Log.e("qupai", "onProgress + " + ts + "clipManager.getCountTime() +" + clipManager.getCountTime());
			// Progress is the total of finished clips plus the current clip's position: 3000
			// already recorded plus ts 1200 reports 4200.
			if (callback != null)
				callback.onProgress(clipManager.getCountTime() + ts);
		}

		@Override
		public void OnCompletion(Recorder9 rec) {
			Log.e("qupai", "OnCompletion");

		}

		@Override
		public void OnRecorderTaskCompletion(Recorder9 rec, RecorderTask task) {
			Log.e("qupai", "recorder OnRecorderTaskCompletion " + "duration" + rec.getClipDuration());
			// Tells stopRecord that the last segment's task has finished, so a stop made while
			// paused can merge at once.
			isCompletion = true;
			if (!isPartCompletion) {
				callback.onPartCompletion(rec.getClipDuration());
				// Closes the current clip in the manager with the recorder's measured duration.
				clipManager.stopCurClip(rec.getClipDuration());
			}
			// When stopRecord has already ended the session, this is the last segment and the
			// merge happens here instead of in stopRecord.
			if (!isRecordStart) {
				joinMp4();
				if (callback != null)
					callback.OnCompletion();

			}
		}

		@Override
		public void onError(Recorder9 rec, Throwable t) {
			if (callback != null)
				callback.onError(t);
		}
	};
	private LicenseImpl licenseImpl;

	public RecordView(Context context) {
		super(context);
		this.context = context;
		initArgs(context);
		initView(context);
	}

	public RecordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initArgs(context);
		initView(context);
	}

	public RecordView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		initArgs(context);
		initView(context);
	}

	public void setCallback(RecorderCallback callback) {
		// Routes recorder events from the camera view into this class's listener, which then
		// forwards them to the given callback.
		cameraView.setCallback(onFeedbackListener);
		this.callback = callback;
	}

	private void initArgs(Context context) {
		QupaiHttpFinal.getInstance().initOkHttpFinal();
		licenseImpl = new LicenseImpl(context);
		clipManager = new MiniClipManager(context);
		// With no usable path the manager is dropped: startRecord then returns
		// ERROR_FILECREATEFAILED, and the part count and duration read as 0.
		if (clipManager.checkPath() < 0)
			clipManager = null;
		mScaleDetector = new ScaleGestureDetector(context, mScaleGestureListener);
		setOnTouchListener(RecordOnTouchListener);
		videoParam = new VideoParam();
		// Being long-clickable makes the view keep touch events after ACTION_DOWN; without it the
		// ACTION_UP that triggers focus would not arrive.
		setLongClickable(true);
		licenseImpl.checkLicense();
	}

	private void initView(Context context) {
		// Needs videoParam, so initArgs must run before initView in every constructor.
		cameraView = new CameraSurfaceView(context, videoParam);
		LayoutParams params = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		cameraView.setLayoutParams(params);
		addView(cameraView);
	}

	private boolean checkFlashlight() {
		return context.getPackageManager()
				.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
	}


	@Override
	public ReturnCode onResume() {
		RecorderInterface.ReturnCode ret;
		if (isShowOpen) {
			ret = RecorderInterface.ReturnCode.ERROR_CALLSHOWMULTIPLES;
		} else if (videoParam.checkParam() < 0) {
			ret = RecorderInterface.ReturnCode.ERROR_OPENCAMERAFAILED;
		} else {
			// Any result at or below WARNING_UNKNOWN in enum order counts as a successful show;
			// anything after it leaves the flags unset, so onResume can be called again.
			ret = cameraView.show();
			cameraView.switchBeauty(beautyOpen);
			// Codes up to WARNING_UNKNOWN count as success
			if (ret.ordinal() <= ReturnCode.WARNING_UNKNOWN.ordinal()) {
				isShowOpen = true;
				isResume = true;
			}
		}
		return ret;
	}

	@Override
	public ReturnCode onPause() {
		// Cleared first so later settings calls are accepted even if the pause below reports a
		// warning.
		isShowOpen = false;
		RecorderInterface.ReturnCode ret;
		if (isRecordResume) {
			pauseRecord();
			cameraView.onPause();
			// Reports that an active segment was ended, so the caller knows recording is now
			// paused and not running.
			ret = ReturnCode.WARNING_PAUSEVIDEORECORD;
		} else {
			if (isResume) {
				isResume = false;
				cameraView.onPause();
			}
			ret = RecorderInterface.ReturnCode.SUCCESS;
		}
		return ret;
	}

	@Override
	public void onDestroy() {
		// An active segment is ended before the camera view is torn down.
		if (isRecordResume) {
			pauseRecord();
		}
		isResume = false;
		cameraView.destroy();

	}

	@Override
	public ReturnCode startRecord() {
		RecorderInterface.ReturnCode ret;
		if (clipManager == null) {
			ret = RecorderInterface.ReturnCode.ERROR_FILECREATEFAILED;
		} else if (isRecordStart) {
			ret = RecorderInterface.ReturnCode.ERROR_CALLSTARTMULTIPLES;
		} else if (!isShowOpen) {
			ret = RecorderInterface.ReturnCode.ERROR_STARTRECORDWITHOUTSHOW;
		} else if (output == null || output.length() == 0) {
			ret = RecorderInterface.ReturnCode.ERROR_VIDEOENCODEPARAM;
		} else if (isPartCompletion) {
			ret = RecorderInterface.ReturnCode.ERROR_WAITFORLASTPART;
		} else {
			// Rotation chosen by setRotation is applied to both the encoder view and the stored
			// parameters only here, at session start.
			cameraView.setVideoRotation(rotateMix(recordRotate));
			videoParam.setRotate(recordRotate);
			// Clips from any earlier session are discarded, so each session starts empty.
			clipManager.clipClear();
			clipManager.setThumbnailPath(pngPath);
			clipManager.setSize(videoParam.getVideoW(), videoParam.getVideoH());
			MiniClipManager.Clip clip = clipManager.getClip();
			ret = cameraView.startRecord(clip.getPath());
			if (ret.ordinal() <= ReturnCode.WARNING_UNKNOWN.ordinal()) {
				// The clip is added only once the recorder has really started writing it, so a
				// failed start leaves no empty entry.
				clipManager.pushClip(clip);
				isRecordStart = true;
				isRecordResume = true;
				isCompletion = false;
			}
		}
		return ret;
	}

	@Override
	public RecorderInterface.ReturnCode pauseRecord() {
		RecorderInterface.ReturnCode ret;
		if (!isRecordStart) {
			ret = RecorderInterface.ReturnCode.ERROR_RECORDNOTSTART;
		} else if (!isRecordResume) {
			ret = RecorderInterface.ReturnCode.ERROR_RECORDNOTRESUME;
		} else {
			DebugUtil.logE("qupai", "recorder stop record1");
			// Cleared before stopping, so the task-completion event for this segment reports the
			// part and closes the clip.
			isPartCompletion = false;
			ret = cameraView.stopRecord();
			DebugUtil.logE("qupai", "recorder stop record2");
			if (ret.ordinal() <= RecorderInterface.ReturnCode.WARNING_UNKNOWN.ordinal()) {
				isRecordResume = false;
				DebugUtil.logE("qupai", "recorder stop record4");
			}
		}
		return ret;

	}

	@Override
	public RecorderInterface.ReturnCode resumeRecord() {
		RecorderInterface.ReturnCode ret;
		if (!isRecordStart) {
			ret = RecorderInterface.ReturnCode.ERROR_RECORDNOTSTART;
		} else if (isRecordResume) {
			ret = RecorderInterface.ReturnCode.ERROR_RECORDNOTPAUSE;
		} else {
			// Each resume opens a new clip file. isRecordStart implies startRecord got past its
			// null check, so clipManager is set here.
			MiniClipManager.Clip clip = clipManager.getClip();
			ret = cameraView.startRecord(clip.getPath());
			if (ret.ordinal() <= RecorderInterface.ReturnCode.WARNING_UNKNOWN.ordinal()) {
				clipManager.pushClip(clip);
				isRecordResume = true;
				// Any accepted warning is turned into SUCCESS, unlike startRecord, which passes
				// the warning on.
				ret = RecorderInterface.ReturnCode.SUCCESS;
			}
		}
		return ret;
	}

	@Override
	public ReturnCode stopRecord() {
		if (isRecordResume) {
			// While writing, stop ends the segment; with isRecordStart cleared below, the
			// task-completion event then merges the clips and reports completion.
			ret = cameraView.stopRecord();
		} else if (isRecordStart) {
			ret = ReturnCode.SUCCESS;
			// While paused, the merge can run now only if the last segment's task has already
			// finished; otherwise the pending completion event does it. A joinMp4 result of 0
			// means success.
			if (isCompletion) {
				if (joinMp4() == 0)
					callback.OnCompletion();
				else
					ret = ReturnCode.ERROR_UNKNOWN;
			}
		} else {
			// Returns early, so the flags and the ret field stay as they were.
			return ReturnCode.ERROR_WITHOUTSTART;
		}
		if (ret.ordinal() <= RecorderInterface.ReturnCode.WARNING_UNKNOWN.ordinal()) {
			isRecordResume = false;
			isRecordStart = false;
		}
		return ret;
	}

	@Override
	public ReturnCode deletePart(int index) {
		RecorderInterface.ReturnCode ret;
		if (isRecordStart) {
			if (!isRecordResume) {
				// Parts can be removed only between segments; a negative result from the manager
				// means the index was rejected.
				if (clipManager.deletePart(index) < 0) {
					ret = RecorderInterface.ReturnCode.ERROR_UNKNOWN;
				} else {
					// Reports the shortened total so a progress display drops the deleted part's
					// time.
					callback.onProgress(clipManager.getCountTime());
					ret = RecorderInterface.ReturnCode.SUCCESS;
				}
			} else {
				ret = RecorderInterface.ReturnCode.ERROR_WITHOUTPAUSE;
			}
		} else
			ret = RecorderInterface.ReturnCode.ERROR_WITHOUTSTART;
		return ret;
	}

	@Override
	public int getPartCount() {
		return clipManager == null ? 0 : clipManager.getClipCount();
	}

	@Override
	public long getDuration() {
		return clipManager == null ? 0 : clipManager.getCountTime();
	}

	@Override
	public ReturnCode switchZoom(QupaiSwitch qupaiSwitch) {
		RecorderInterface.ReturnCode ret;
		if (isShowOpen) {
			ret = RecorderInterface.ReturnCode.ERROR_THEARGSSHOULDSETBEFORESHOW;
		} else {
			canZoom = true;
			ret = RecorderInterface.ReturnCode.SUCCESS;
		}
		return ret;
	}

	@Override
	public ReturnCode setDefualtCamera(CameraId id) {
		RecorderInterface.ReturnCode ret;
		if (isShowOpen) {
			ret = RecorderInterface.ReturnCode.ERROR_THEARGSSHOULDSETBEFORESHOW;
		} else {
			if (id == CameraId.BACKCAMERA) {
				if (videoParam.setBackCamera() < 0) {
					ret = RecorderInterface.ReturnCode.ERROR_OPENCAMERAFAILED;
				} else
					ret = ReturnCode.SUCCESS;
			} else {
				if (videoParam.setFrontCamera() < 0) {
					ret = RecorderInterface.ReturnCode.ERROR_OPENCAMERAFAILED;
				} else
					ret = ReturnCode.SUCCESS;
			}
		}
		return ret;
	}

	@Override
	public ReturnCode setDefaultFoucsImage(int animatorid, int foucsId) {
		RecorderInterface.ReturnCode ret;
		if (isShowOpen) {
			ret = RecorderInterface.ReturnCode.ERROR_THEARGSSHOULDSETBEFORESHOW;
		} else {
			if (focusView != null)
				removeView(focusView);
			// Any earlier focus image is removed first, so only one focus view stays in the
			// layout.
			focusView = new ImageView(context);
			focusView.setImageResource(foucsId);
			focusAnimation = AnimatorInflater.loadAnimator(context, animatorid);
			focusAnimation.addListener(animatorListener);
			new LayoutParams(-2, -2);
			addView(focusView);
			focusAnimation.setTarget(focusView);
			// Stays hidden until a tap starts the animation; the animator listener shows it on
			// start and hides it on end.
			focusView.setVisibility(View.INVISIBLE);
			ret = ReturnCode.SUCCESS;
		}
		return ret;
	}

	@Override

	public ReturnCode setVideoSize(int width, int height) {
		RecorderInterface.ReturnCode ret;
		if (isShowOpen) {
			ret = RecorderInterface.ReturnCode.ERROR_THEARGSSHOULDSETBEFORESHOW;
		} else {
			// Round dimensions down to a multiple of 4
			int w, h;
			// For 641 x 479 this stores 640 x 476 (641/4=160, 479/4=119). Integer division
			// truncates toward zero, so -5 gives -4.
			if (width % 4 != 0) {
				w = (width / 4) * 4;
			} else
				w = width;
			if (height % 4 != 0) {
				h = (height / 4) * 4;
			} else
				h = height;
			videoParam.setImageW(w);
			videoParam.setImageH(h);
			ret = RecorderInterface.ReturnCode.SUCCESS;
		}
		return ret;
	}

	
	@Override
	public ReturnCode setManualFocuse(QupaiSwitch qupaiSwitch) {
		RecorderInterface.ReturnCode ret;
		if (isShowOpen) {
			ret = RecorderInterface.ReturnCode.ERROR_THEARGSSHOULDSETBEFORESHOW;
		} else {
			if (qupaiSwitch == QupaiSwitch.CLOSE) {
				canFoucs = false;
			} else
				canFoucs = true;
			ret = RecorderInterface.ReturnCode.SUCCESS;
		}
		return ret;
	}

	@Override
	public ReturnCode setBps(int bps) {
		RecorderInterface.ReturnCode ret;
		if (isRecordStart) {
			ret = RecorderInterface.ReturnCode.ERROR_THEARGSSHOULDSETBEFORESTART;
		} else {
			// Out-of-range values are still stored; only negatives are refused. 30 is kept but
			// returns WARNING_BPSTOLOW, and 6000 is kept with WARNING_BPSTOHIGH.
			if (bps < 0) {
				ret = ReturnCode.ERROR_NEGATIVEVIDEOBPS;
			} else {
				videoParam.setBps(bps);
				if (bps < 50) {
					ret = ReturnCode.WARNING_BPSTOLOW;
				} else if (bps > 5000) {
					ret = ReturnCode.WARNING_BPSTOHIGH;
				} else {
					ret = ReturnCode.SUCCESS;
				}
			}
		}
		return ret;
	}

	private ReturnCode setFps(int fps) {
		RecorderInterface.ReturnCode ret;
		if (isRecordStart) {
			ret = RecorderInterface.ReturnCode.ERROR_THEARGSSHOULDSETBEFORESTART;
		} else {
			// Same pattern as setBps: 5 is stored with WARNING_FPSTOLOW, and 60 with
			// WARNING_FPSTOHIGH.
			if (fps < 0) {
				ret = ReturnCode.ERROR_NEGATIVEVIDEOFPS;
			} else {
				videoParam.setVideoFps(fps);
				if (fps < 10) {
					ret = ReturnCode.WARNING_FPSTOLOW;
				} else if (fps > 30) {
					ret = ReturnCode.WARNING_FPSTOHIGH;
				} else {
					ret = ReturnCode.SUCCESS;
				}
			}
		}
		return ret;
	}

	@Override
	public ReturnCode setGop(int gop) {
		RecorderInterface.ReturnCode ret;
		if (isRecordStart) {
			ret = RecorderInterface.ReturnCode.ERROR_THEARGSSHOULDSETBEFORESTART;
		} else {
			if (gop < 0) {
				ret = ReturnCode.ERROR_NEGATIVEVIDEOGOP;
			} else {
				videoParam.setVideoGop(gop);
				ret = ReturnCode.SUCCESS;
			}
		}
		return ret;
	}

	private ReturnCode setAudioArgs(int channelCount, int sampleRate) {
		RecorderInterface.ReturnCode ret;
		if (isShowOpen) {
			ret = RecorderInterface.ReturnCode.ERROR_THEARGSSHOULDSETBEFORESHOW;
		} else {
			ret = RecorderInterface.ReturnCode.SUCCESS;
		}
		return ret;
	}

	@Override
	public ReturnCode setOutputPath(String filePath) {
		RecorderInterface.ReturnCode ret;
		if (isRecordStart) {
			ret = RecorderInterface.ReturnCode.ERROR_THEARGSSHOULDSETBEFORESTART;
		} else {
			// Stored as given; startRecord refuses a null or empty path with
			// ERROR_VIDEOENCODEPARAM.
			output = filePath;
			ret = checkFilePath(output);
		}
		return ret;
	}

	@Override
	public ReturnCode setPngPath(String pngUrl) {
		// Not tied to any state; the value is read when the next session starts and given to the
		// clip manager as the thumbnail path.
		pngPath = pngUrl;
		return ReturnCode.SUCCESS;
	}

	@Override
	public ReturnCode setRotation(int angle) {
		RecorderInterface.ReturnCode ret;
		if (isRecordStart) {
			ret = RecorderInterface.ReturnCode.ERROR_THEARGSSHOULDSETBEFORESTART;
		} else {
			// Any other angle, such as 45 or -90, is refused and the previous rotation is kept.
			if (angle == 0 || angle == 90 || angle == 180 || angle == 270) {
				recordRotate = angle;
				ret = ReturnCode.SUCCESS;
			} else
				ret = ReturnCode.ERROR_UNKNOWN;
		}
		return ret;
	}


	private ReturnCode checkFilePath(String output) {
		return ReturnCode.SUCCESS;
	}

	@Override
	public ReturnCode changeCamera() {
		RecorderInterface.ReturnCode ret;
		if (!isShowOpen) {
			ret = RecorderInterface.ReturnCode.ERROR_THEARGSSHOULDSETAFTERSHOW;
		} else {
			if (isRecordResume) {
				// An active segment is ended before switching, so recording is paused after a
				// camera change.
				pauseRecord();
			}
			if (cameraView.changeCamera() == ReturnCode.SUCCESS) {
				// VideoParam flips only when the view reports SUCCESS, keeping it in step with the
				// camera that is really open; moving to the front camera also clears the stored
				// light state.
				if (videoParam.isFrontCamera()) {
					videoParam.setBackCamera();
				} else {
					videoParam.closeLight();
					videoParam.setFrontCamera();
				}
				cameraView.switchBeauty(beautyOpen);
			}
			ret = RecorderInterface.ReturnCode.SUCCESS;

		}
		return ret;
	}

	@Override
	public ReturnCode setBeautyParam(float blur, float white, float sat) {
		RecorderInterface.ReturnCode ret;
		if (!isShowOpen) {
			ret = RecorderInterface.ReturnCode.ERROR_THEARGSSHOULDSETAFTERSHOW;
		} else {
			cameraView.setBeautyParam(blur, white, sat);
			ret = RecorderInterface.ReturnCode.SUCCESS;

		}
		return ret;
	}

	@Override
	public ReturnCode switchBeauty(QupaiSwitch qupaiSwitch) {
		RecorderInterface.ReturnCode ret;
		if (!isShowOpen) {
			ret = RecorderInterface.ReturnCode.ERROR_THEARGSSHOULDSETAFTERSHOW;
		} else {
			if (qupaiSwitch == QupaiSwitch.CLOSE) {
				beautyOpen = false;
			} else
				beautyOpen = true;
			cameraView.switchBeauty(beautyOpen);
			ret = RecorderInterface.ReturnCode.SUCCESS;
		}
		return ret;
	}

	@Override
	public ReturnCode switchLight(QupaiSwitch qupaiSwitch) {

		RecorderInterface.ReturnCode ret;
		if (!isShowOpen) {
			ret = RecorderInterface.ReturnCode.ERROR_THEARGSSHOULDSETAFTERSHOW;
		} else if (qupaiSwitch == QupaiSwitch.OPEN) {
			// Checks whether the device has a flash at all before touching the camera.
			if (checkFlashlight()) {
				videoParam.openLight();
				ret = cameraView.openLight();
				// Any code at or after WARNING_UNKNOWN in enum order, including WARNING_UNKNOWN
				// itself, turns the stored light flag back off.
				if (ret.ordinal() >= ReturnCode.WARNING_UNKNOWN.ordinal()) {
					videoParam.closeLight();
				}
			} else {
				ret = ReturnCode.ERROR_DEVICEWITHOUTLIGHT;
			}
		} else {
			videoParam.closeLight();
			ret = cameraView.closeLight();
		}
		return ret;
	}

	@Override
	public ReturnCode switchDebug(QupaiSwitch qupaiSwitch) {
		if (qupaiSwitch == QupaiSwitch.OPEN)
			DebugUtil.debug = true;
		else
			DebugUtil.debug = false;
		return ReturnCode.SUCCESS;
	}

	private int joinMp4() {
		int ret;
		// Joins all recorded clips into the output path. The clip list is then cleared whatever
		// the result, so a failed merge cannot be retried with the same clips.
		ret = clipManager.joinMp4(output);
		clipManager.clipClear();
		return ret;
	}

	private int rotateMix(int rotate) {
		return rotate;
	}

}
