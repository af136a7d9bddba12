/*
 * Records one clip at a time by connecting a video path and an audio capture to a RecorderTask.
 * startRecord creates the task through RecorderTaskManager and attaches the writers: a VideoWriter
 * goes to the VideoSource, or a PacketWriter to the MediaCodecRecorder in MediaCodec mode, and an
 * AudioWriter goes to the AudioCapture. It gives the sources one shared start time and starts the
 * task. stopRecord stops the sources, writes end-of-stream markers and reads back the clip length.
 * Progress and duration-limit events are posted to a Handler, while task completion and errors are
 * forwarded from the manager; both reach the feedback listener, which is called without a null
 * check.
 */
package com.duanqu.qupai.minisdk.record;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;

import com.duanqu.qupai.camera.MediaCodecRecorder;
import com.duanqu.qupai.camera.VideoSource;
import com.duanqu.qupai.media.AudioCapture;
import com.duanqu.qupai.media.ColorRange;
import com.duanqu.qupai.minisdk.RecorderInterface.ReturnCode;
import com.duanqu.qupai.minisdk.util.DebugUtil;
import com.duanqu.qupai.quirks.Quirk;
import com.duanqu.qupai.quirks.QuirksStorage;
import com.duanqu.qupai.recorder.AudioWriter;
import com.duanqu.qupai.recorder.PacketWriter;
import com.duanqu.qupai.recorder.RecorderTask;
import com.duanqu.qupai.recorder.VideoWriter;
import com.duanqu.qupai.utils.ProgressIndicator;

import java.util.concurrent.TimeUnit;

public class Recorder9 {
	
	public static final String TAG = "Recorder9";
	/**
	 * Message codes posted to _Handler.
	 */
	private static final int WHAT_VIDEO_PROGRESS = 1;
	private static final int WHAT_RECORDER_DURATION_LIMIT = 2;
	private static final int WHAT_RECORDER_ERROR = 4;
	
	public interface OnFeedbackListener {
		public void onLimitReached(Recorder9 sender, long duration);
		public void OnCompletion(Recorder9 sender);
		public void OnRecorderTaskCompletion(Recorder9 sender, RecorderTask task);
		public void onProgress(Recorder9 sender, long duration_ms);
		public void onError(Recorder9 sender, Throwable e);
	}
	
	public enum State {
		/**
		 * 尚未执行startRecord或stopRecord()方法完成后
		 */
		IDLE, 
		/**
		 * 已经执行startRecord，录制正在进行时的状态
		 */
		STARTED
	}
	
	private VideoSource _VideoSource;
	private AudioCapture _AudioSource;
	private OnFeedbackListener _FeedbackListener;
	private String _OutputPath;
	/**
	 * In milliseconds; handed to both the VideoSource and the AudioWriter during startRecord, so
	 * it must be set before then to take effect.
	 */
	private long _DurationLimit;
	/**完成录制后，选定分段总时长*/
	private long _ClipDuration;
	private String mFormat;
	/**
	 * Drives video only when mIsMediaCodec is true; whether it is null also decides in stopRecord
	 * if the audio length is used as the clip length.
	 */
	MediaCodecRecorder mRecorder = null;
	private boolean mIsMediaCodec = false;
	private boolean mNeedRotation = true;
	private State _State = State.IDLE;
	private int _Rotation = 0;
	/**
	 * Only posts messages, so the listener work runs on _Handler's thread; the timestamp travels
	 * in arg1 and is read back as duration_ms.
	 */
	private ProgressIndicator.ProgressListener mRecordProgressListener = new ProgressIndicator.ProgressListener() {
		
		@Override
		public void onProgress(long time_stamp) {
			_Handler.obtainMessage(WHAT_VIDEO_PROGRESS, (int)time_stamp, 0).sendToTarget();

		}
		
		@Override
		public void onLimitReached() {
			_Handler.obtainMessage(WHAT_RECORDER_DURATION_LIMIT).sendToTarget();
		}
	};
	
	/**
	 * Task errors reach the listener with a null Throwable, so listeners must not rely on the
	 * error object.
	 */
	private RecorderTaskManager.OnCompletionListener _RecorderTaskCompletionListener = new RecorderTaskManager.OnCompletionListener() {
		@Override
		public void onCompletion(RecorderTaskManager sender) {
			_FeedbackListener.OnCompletion(Recorder9.this);
		}

		@Override
		public void onRecorderTaskError(RecorderTask task, int err) {
			_FeedbackListener.onError(Recorder9.this, null);
		}
		
		@Override
		public void onRecorderTaskCompletion(RecorderTask task) {
			_FeedbackListener.OnRecorderTaskCompletion(Recorder9.this, task);
		}
	};
	
	/**
	 * The limit event is always reported with duration 0. Returning false lets the Handler's own
	 * handleMessage run as well, and a plain Handler's handleMessage does nothing.
	 */
	private final Handler.Callback _StateCallback = new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch(msg.what) {
			case WHAT_VIDEO_PROGRESS:
				long duration_ms = msg.arg1;
				_FeedbackListener.onProgress(Recorder9.this, duration_ms);
				break;
			case WHAT_RECORDER_DURATION_LIMIT:
				_FeedbackListener.onLimitReached(Recorder9.this, 0);
				break;
			}
			return false;
		}
		
	};
	
	/**
	 * Built without an explicit Looper, so it binds to the Looper of the thread constructing
	 * Recorder9, and that thread must have one.
	 */
	private final Handler _Handler = new Handler(_StateCallback);
	
	private RecorderTaskManager _RecorderTaskManager = new RecorderTaskManager();
	
	public void setFeedbackListener(OnFeedbackListener listener) {
		_FeedbackListener = listener;
	}
	
	public void setVideoSource(VideoSource source) {
		_VideoSource = source;
	}
	
	public void setAudioSource(AudioCapture source) {
		_AudioSource = source;
	}
	
	public Recorder9() {
		_RecorderTaskManager.setOnCompletionListener(_RecorderTaskCompletionListener);
	}

	public void setRecorder(MediaCodecRecorder recorder)
	{
		this.mRecorder = recorder;
	}
	
	public void enableMediaCodec( boolean isMediaCodec)
	{
		this.mIsMediaCodec = isMediaCodec;
	}
	
	public void enableRotation( boolean b)
	{
		this.mNeedRotation = b;
	}
	
	/**
	 * 
	 * @return 返回{@link State}的值
	 */
	public State getState() {
		return _State;
	}

	private void setState(State state) {
		_State = state;
	}
	
	public boolean isPublishCompleted() {
		return _RecorderTaskManager.isCompleted();
	}
	
	public void setVideoRotation(int rotation) {
		_Rotation = rotation;
	}
	
	/**
	 * Valid after stopRecord; while recording it still holds the previous clip's value.
	 */
	public long getClipDuration() {
		return _ClipDuration;
	}
	
	/**
	 * Returns ERROR_UNKNOWN with no side effects when isReady fails; otherwise it always returns
	 * SUCCESS. Each call adds one new RecorderTask, and the rotation, mirror and encoder arguments
	 * are used only when a VideoSource is set.
	 */
	public ReturnCode startRecord(int rotate, int mirror, int bps, int fps, int gop) {
		if (!isReady()) {// 判断资源设置是否合法
			return ReturnCode.ERROR_UNKNOWN;
		}
		RecorderTask task = _RecorderTaskManager.addRecorderTask();
		task.setOutPut(_OutputPath, mFormat);
		if (_VideoSource != null)
			assemblePreviewRecorder(task, rotate,mirror,bps,fps,gop);
		assembleAudioRecorder(task);

		// Microseconds from the monotonic clock; the same value goes to video and audio so both
		// streams share one time origin.
		long start_time = (System.nanoTime() / 1000L);

		if(mIsMediaCodec)
		{
			if(mRecorder != null)
			{
				PacketWriter video_Writter = new PacketWriter(task);
				mRecorder.start(video_Writter, start_time);
				
			}
		}
		else
		{
			if(_VideoSource != null){
				/**为当前实例引用的VideoSource对象 赋值时间戳*/
				_VideoSource.start(start_time);				
			}

		}
		// Audio starts on every path; isReady has already checked that _AudioSource is non-null.
		_AudioSource.setStartTime(start_time);
		_AudioSource.start();
		task.start(null);
		
		setState(State.STARTED);
		DebugUtil.logE("dang", "dangstart finish");
		return ReturnCode.SUCCESS;
	}
	
	/**
	 * Each source is stopped before its writer receives end-of-stream. _ClipDuration comes from
	 * the active video path, or from the audio writer only when neither a MediaCodecRecorder nor a
	 * VideoSource is set. Pending progress and limit messages are then removed so none reach the
	 * listener after the stop.
	 */
	public void stopRecord() {
		if(mIsMediaCodec)
		{
			if( mRecorder!=null )
			{
				mRecorder.stop();
				mRecorder.getPacketWriter().writeEOS();
				_ClipDuration = mRecorder.getDuration();
			}
		}else
		{
			if (_VideoSource != null) {
				_VideoSource.stop();
				VideoWriter video_Writer = _VideoSource.getVideoWriter();
				// Detaching the writer before writing EOS keeps the source from feeding it after
				// the end marker.
				_VideoSource.setVideoWriter(null);
				video_Writer.writeEOS();
				_ClipDuration = _VideoSource.getDuration();
			}
		}
			
		if (_AudioSource != null) {
			_AudioSource.stop();
			AudioWriter audio_writer = _AudioSource.getAudioWriter();
			if (audio_writer != null) {
				audio_writer.writeEOS();
			}
			_AudioSource.setAudioWriter(null);
			/**既没有VideoSource也没有MediaCodecRecorder时，以音频时长作为分段时长*/
			if(mRecorder == null && _VideoSource == null && audio_writer != null)
			{
				_ClipDuration = audio_writer.getDurationMilli();
			}
		}
		
		_Handler.removeMessages(WHAT_VIDEO_PROGRESS);
		_Handler.removeMessages(WHAT_RECORDER_DURATION_LIMIT);
		
		setState(State.IDLE);
	}
	
	/**
	 * The output size is the camera crop, with width and height swapped at 90 or 270 degrees: a
	 * 640x480 crop at 90 gives 480x640. The crop origin and the full source size are passed too,
	 * and the colour range comes from the device quirk table.
	 */
	private void configureVideo(VideoWriter video_Writer, int degree, int mirror, int bps, int fps, int gop) {
		//配置收集到的yuv信息
		int srcWidth = _VideoSource.getWidth();
		int srcHeight = _VideoSource.getHeight();
		int data_width;
		int data_height;
		int dstWidth;
		int dstHeight;
		
		ColorRange color_range = (ColorRange) QuirksStorage.get(Quirk.CAMERA_COLOR_RANGE);
		Rect data_crop = _VideoSource.getDataCrop();
		int cropX = data_crop.left;
		int cropY = data_crop.top;
		if(degree == 90 || degree == 270) {
			data_width = data_crop.height();
			data_height = data_crop.width();
		} else {
			data_width = data_crop.width();
			data_height = data_crop.height();
		}
		
		dstWidth = data_width;
		dstHeight = data_height;
		
		video_Writer.miniConfigure(srcWidth, srcHeight, cropX, cropY, dstWidth,
				dstHeight, -100, degree, mirror, color_range.value, bps, fps, gop);

	}

	/**
	 * The writer is attached last, after the limit, the listener and the configuration are set.
	 */
	private void assemblePreviewRecorder(RecorderTask task, int rotate, int mirror, int bps, int fps, int gop) {
		VideoWriter video_Writer = new VideoWriter(task);
		_VideoSource.setDurationLimit(_DurationLimit);
		_VideoSource.setProgressListener(mRecordProgressListener);
		configureVideo(video_Writer,rotate,mirror, bps, fps, gop);
		_VideoSource.setVideoWriter(video_Writer);
	}

	/**
	 * Uses the same duration limit as video and is configured from the capture's sample rate and
	 * channel count.
	 */
	private void assembleAudioRecorder(RecorderTask task) {
		AudioWriter audioWriter = new AudioWriter(task, true);
		audioWriter.setDurationLimit(_DurationLimit);
		audioWriter.configure(_AudioSource.getSampleRate(), _AudioSource.getChannelCount());

		_AudioSource.setAudioWriter(audioWriter);
	}
	
	/**
	 * Audio is required; video is optional but must report ready when present.
	 */
	private boolean isReady() {
		boolean ready = true;
		if (_AudioSource == null) {
			ready = false;
		}

		if ((_VideoSource != null) && (!_VideoSource.isReady())) {
			ready = false;
		}

		return ready;
	}
	
	/**
	 * Disposes every task still tracked by the manager.
	 */
	public void onDestroy() {
		_RecorderTaskManager.release();
	}
	
	/**
	 * Delegates to the manager, which calls stop on each outstanding task.
	 */
	public void join() {
		_RecorderTaskManager.join();
	}
	
	public void setOutputPath(String path, String fmt) {
		_OutputPath = path;
		mFormat = fmt;
	}
	
	/**
	 * Takes milliseconds directly; setDurationLimitNano converts from nanoseconds, so 15000000000
	 * ns becomes 15000 ms.
	 */
	@Deprecated
	public void setDurationLimit(long duration) {
		_DurationLimit = duration;
	}
	
	public void setDurationLimitNano(long duration_nano) {
		_DurationLimit = TimeUnit.NANOSECONDS.toMillis(duration_nano);
	}
}
