/*
 * A full-screen video recording screen. Holding the record button records, releasing it pauses, a
 * timeline shows the recorded length, and two taps delete the last segment. startRecorder puts the
 * settings into the intent and keeps the completion listener in a static holder. onCreate then
 * reads the extras, sizes the preview and configures the RecordView, in that order. The view
 * reports back through RecorderCallback: onProgress moves the timeline and stops recording at the
 * limit, and OnCompletion passes the video path, cover path and duration to the listener before
 * closing. Lifecycle calls reach the view only when its audio capture's requested state, read by
 * reflection, matches; when import is enabled, a picked video goes to a trim screen instead.
 */
package com.jalrodex.babytime.recorder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.duanqu.qupai.media.AudioCapture;
import com.duanqu.qupai.minisdk.RecorderCallback;
import com.duanqu.qupai.minisdk.RecorderInterface;
import com.duanqu.qupai.minisdk.view.CameraSurfaceView;
import com.duanqu.qupai.minisdk.view.DisplayRotationObserver;
import com.duanqu.qupai.minisdk.view.RecordView;
import com.jalrodex.babytime.R;
import com.jalrodex.common.util.FileUtils;
import com.jalrodex.common.util.ScreenUtils;

import java.io.File;
import java.lang.reflect.Field;

public class RecordActivity extends Activity implements RecorderCallback {
    /**
     * 合成视频时视频的最大时长
     */
    private static int MAX_TIME_LENGTH = 120 * 1000;

    /**
     * This field is static, like MAX_TIME_LENGTH and B_IMPORT, so a value read from one launch's
     * intent stays the default for later launches in the same process; startRecorder stores the
     * caller's value divided by 1000, e.g. 500000 becomes 500.
     */
    private static int bps = RecorderConstants.BPS;

    private static boolean B_IMPORT = false;

    /**
     * These request codes are matched in onActivityResult, and pickerVideo starts the picker with
     * REQ_CODE_PICKER_VIDEO.
     */
    private static final int REQ_CODE_PICKER_VIDEO = 1;
    private static final int REQ_CODE_TRIM = 2;

    /**
     * Converts maxTimeLength from seconds to milliseconds, e.g. 15 becomes 15000, and divides bps
     * by 1000. The listener goes into a static holder because it cannot travel inside the intent.
     * The context is cast to Activity before starting, so it must be one.
     */
    public static final void startRecorder(Context context, int maxTimeLength, int bps, boolean bImport, OnRecordVideoCompletionListener listener) {
        RecordVideoCompletionListenerInstance.listener = listener;
        Intent intent = new Intent(context, RecordActivity.class);
        intent.putExtra("maxTimeLength", maxTimeLength * 1000);
        intent.putExtra("bps", bps / 1000);
        intent.putExtra("bImport", bImport);
        Activity activity = (Activity) context;
        activity.startActivity(intent);
    }

    private TimelineTimeLayout timeLayout;
    private FrameLayout flProgress;
    private TextView tvProgress;

    private ImageView ivDelete;
    private ImageView ivImport;
    
    /**
     * initArg reads these from the intent and resumeCameraArgs applies them to the view;
     * bCleverRotate only takes effect if the rotation sensor started.
     */
    private boolean bFocus, bZoom, bCameraFont;
    private boolean bCleverRotate;

    private enum State {
        START, RESUME, PAUSE, STOP
    }

    /**
     * Holds the return code of the latest recorder call made by the button handlers and the record
     * methods.
     */
    private RecordView view;
    private RecorderInterface.ReturnCode ret;
    private Toast toast;
    /**
     * The time of the latest press on the record button, used to measure how long it was held.
     */
    private long startTime = 0;

    /**
     * Reuses one Toast and updates its text instead of creating one for each message.
     */
    public void showToast(String text) {
        if (toast == null) {
            toast = Toast.makeText(RecordActivity.this, text, Toast.LENGTH_SHORT);
        } else {
            toast.setText(text);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
    }

    private ButtonListener listener;
    /**
     * Set when view.onResume succeeds, so that onPause only pauses a view this activity actually
     * resumed.
     */
    private boolean isRsume;

    /**
     * 当前录制时长
     */
    private long time;

    /**
     * Output paths for the recording and its cover image; initArg builds them and OnCompletion
     * reports them.
     */
    private String videoFile;
    private String coverFile;

    private int videoWidth;
    private int videoHeight;
    private int gop;
    private RotationObserver rotationObserver;

    /**
     * recordRotate is the rotation startRecord applies next; RotationObserver sets it from the
     * sensor when isUseSensor is true, otherwise to defaultRotate.
     */
    private int defaultRotate = 0;
    private int recordRotate = 0;
    private boolean isSupportSensor = false;
    private boolean isUseSensor = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initArg must run before initView, because resizePreview divides by videoWidth and the
        // timeline range uses MAX_TIME_LENGTH, and both are read from the intent. resumeCameraArgs
        // needs the RecordView that initView finds.
        initArg(RecordActivity.this);
        initView(RecordActivity.this);

        resumeCameraArgs();
    }

    private void initArg(Context c) {
        // Video and cover share the same millisecond timestamp as their base name, so each launch
        // gets a matching .mp4 and .png pair in the app's record directory.
        File dir = new File(getFilesDir(), "record");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        long now = System.currentTimeMillis();
        File vf = new File(dir, String.format("%d.mp4", now));
        videoFile = vf.toString();
        File cf = new File(dir, String.format("%d.png", now));
        coverFile = cf.toString();

        Intent intent = getIntent();
        // Each extra falls back to the current static value or a RecorderConstants default when it
        // is absent.
        MAX_TIME_LENGTH = intent.getIntExtra("maxTimeLength", MAX_TIME_LENGTH);
        B_IMPORT = intent.getBooleanExtra("bImport", B_IMPORT);
        videoWidth = intent.getIntExtra("width", RecorderConstants.WIDTH);
        videoHeight = intent.getIntExtra("height", RecorderConstants.HEIGHT);
        gop = intent.getIntExtra("gop", 10);

        bps = intent.getIntExtra("bps", bps);
        bFocus = intent.getBooleanExtra("mFocus", true);
        bZoom = intent.getBooleanExtra("mZoom", true);
        bCameraFont = intent.getBooleanExtra("cameraFont", false);
        bCleverRotate = intent.getBooleanExtra("cleverRotate", true);
        // start() reports whether a rotation sensor is available, and smart rotation is used only
        // if it is.
        rotationObserver = new RotationObserver(c);
        isSupportSensor = rotationObserver.start();
    }

    @SuppressWarnings("deprecation")
    private void initView(Context c) {
        // Android requires window features to be requested before setContentView and throws
        // otherwise.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_record);

        resizePreview();

        view = (RecordView) findViewById(R.id.record_view);
        view.setCallback(RecordActivity.this);
        start = (ImageView) findViewById(R.id.start);
        ivImport = (ImageView) findViewById(R.id.iv_import);
        ivDelete = (ImageView) findViewById(R.id.delete);
        stop = (ImageView) findViewById(R.id.stop_record);
        cancelButton = (ImageView) findViewById(R.id.cancle);
        changeCamera = (ImageView) findViewById(R.id.change_camera);

        listener = new ButtonListener();
        ivDelete.setOnClickListener(listener);
        ivImport.setOnClickListener(listener);
        // The record button uses a touch listener for press-and-hold, while the other buttons
        // share one click listener.
        start.setOnTouchListener(new RecordTouchListener());
        stop.setOnClickListener(listener);
        changeCamera.setOnClickListener(listener);
        cancelButton.setOnClickListener(listener);
        
        // Delete and stop stay disabled until a segment exists and onProgress reaches two seconds.
        ivDelete.setEnabled(false);
        stop.setEnabled(false);
        // Because the button is long-clickable, its own onTouchEvent consumes ACTION_DOWN, so the
        // touch listener, which returns false, still receives the matching ACTION_UP.
        start.setLongClickable(true);

        timeLayout = (TimelineTimeLayout) findViewById(R.id.time_layout);
        timeLayout
                .setChild((TextView) findViewById(R.id.time_text), (TimeProgress) findViewById(R.id.time_progress));
        /** 设置时长区间 */
        long l = 2000L;
        // The timeline runs from a two-second minimum, the same threshold onProgress uses to
        // enable stop, up to MAX_TIME_LENGTH.
        timeLayout.setTime(l, MAX_TIME_LENGTH);

        flProgress = (FrameLayout) findViewById(R.id.fl_progress);
        tvProgress = (TextView) findViewById(R.id.tv_progress);

        showImport();
    }

    private void resizePreview() {
        int previewWidth = getResources().getDisplayMetrics().widthPixels;
        // The preview box is as wide as the screen and 55 dp taller than it is wide.
        int previewHeight = previewWidth + ScreenUtils.dp2px(55);
        FrameLayout flPreview = (FrameLayout) findViewById(R.id.fl_preview);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) flPreview.getLayoutParams();
        lp.width = previewWidth;
        lp.height = previewHeight;
        flPreview.setLayoutParams(lp);

        // 处理预览画面显示的比例
        int scaledWidth = previewWidth;
        // The video is scaled to fill the width, so left and right padding are always zero and
        // only the vertical padding centres it. For example, on a 1080 px screen where 55 dp is
        // 165 px the box is 1245 px tall; a 480x480 video scales by 2.25 to 1080 px, leaving
        // (1245-1080)/2 = 82 px top and bottom.
        float scale = previewWidth * 1.0f / videoWidth;
        int scaledHeight = (int) (videoHeight * scale);
        int pleft = (previewWidth - scaledWidth) / 2;
        int pright = pleft;
        int ptop = (previewHeight - scaledHeight) / 2;
        int pbotom = ptop;
        flPreview.setPadding(pleft, ptop, pright, pbotom);
    }
    /**
     * Pushes the settings from initArg into the RecordView. Focus, zoom and the front camera are
     * only ever switched on here, so a false flag leaves the view's own default.
     */
    private void resumeCameraArgs() {
        view.setDefaultFoucsImage(R.animator.focus_area_focus_qupai_start, R.drawable.qupai_camera_focus_area);
        view.setVideoSize(videoWidth, videoHeight);
        view.setGop(gop);
        view.setBps(bps);
        view.setOutputPath(videoFile);
        view.setPngPath(coverFile);
        if (bFocus)
            view.setManualFocuse(RecorderInterface.QupaiSwitch.OPEN);
        if (bZoom)
            view.switchZoom(RecorderInterface.QupaiSwitch.OPEN);
        if (bCameraFont)
            view.setDefualtCamera(RecorderInterface.CameraId.FRONTCAMERA);
        // isUseSensor needs both the request and sensor support; RotationObserver reads it on
        // every rotation change.
        if (bCleverRotate && isSupportSensor) {
            isUseSensor = true;
        }
    }

    @Override
    public void OnCompletion() {
        // Reports the last duration received by onProgress along with both paths, then closes the
        // screen.
        if (RecordVideoCompletionListenerInstance.listener != null) {
            RecordVideoCompletionListenerInstance.listener.onCompletionListener(videoFile, coverFile, time);
        }
        finish();
    }

    @Override
    public void onError(Throwable arg0) {
        Log.i("qupai", "onError");
    }

    @Override
    public void onProgress(long timestamp) {
        Log.i("qupai", "onProgress");
        // The timestamp is taken as the total recorded milliseconds so far.
        time = timestamp;
        timeLayout.update(time);
        // Recording stops automatically at the limit. Below it, 1500 ms keeps stop disabled, 2300
        // ms enables it, and 0 resets the controls as on a fresh start and shows import again.
        if (time >= MAX_TIME_LENGTH) {
            stopRecord();
        } else {
            long l = 2000L;
            if (time >= l) {
                stop.setEnabled(true);
            } else if (time > 0) {
                stop.setEnabled(false);
            } else if (time == 0) {
                ivDelete.setEnabled(false);
                stop.setEnabled(false);
                showImport();
            }
        }
    }

    @Override
    public void onPartCompletion(long arg0) {
    }

    @Override
    public void poorCpu() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // The view is resumed only while its audio capture's requested state is IDLE.
        final String bNew = getAudioCaptureState().toString();
        if ("IDLE".equals(bNew)) {
            RecorderInterface.ReturnCode ret = view.onResume();
            // Return codes whose ordinal is at or below WARNING_UNKNOWN count as success, here and
            // in every other recorder call in this class.
            if (ret.ordinal() <= RecorderInterface.ReturnCode.WARNING_UNKNOWN.ordinal()) {
                isRsume = true;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        final String bNew = getAudioCaptureState().toString();
        // Pauses only a view this activity resumed whose audio capture is in the CREATED state,
        // then clears the flag so a repeated onPause does nothing.
        if ("CREATED".equals(bNew) && isRsume) {
            view.onPause();
            isRsume = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the rotation listener started in initArg; the view is released only when its audio
        // capture is IDLE.
        rotationObserver.stop();
        final String bNew = getAudioCaptureState().toString();
        if ("IDLE".equals(bNew)) {
            view.onDestroy();
        }
    }

    /**
     * 通过反射读取录音模块当前请求的状态
     */
    private Object getAudioCaptureState() {
        // Walks three private fields in turn: the RecordView's cameraView, that surface view's
        // _AudioSource, and finally the requested state. If a field is missing or inaccessible,
        // the stack trace is printed and null is returned.
        try {
            Field fieldSurface = view.getClass().getDeclaredField("cameraView");
            fieldSurface.setAccessible(true);
            CameraSurfaceView surfaceView = (CameraSurfaceView) fieldSurface.get(view);
            Field fieldAudioSource = surfaceView.getClass().getDeclaredField("_AudioSource");
            fieldAudioSource.setAccessible(true);
            AudioCapture audioCapture = (AudioCapture) fieldAudioSource.get(surfaceView);
            // getSuperclass is needed because _RequestedState is declared on the parent of the
            // capture's runtime class, and getDeclaredField does not search superclasses.
            Field fieldState = audioCapture.getClass().getSuperclass().getDeclaredField("_RequestedState");
            fieldState.setAccessible(true);
            return fieldState.get(audioCapture);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 取消按钮
     */
    private ImageView cancelButton;
    /**
     * 切换摄像头
     */
    private ImageView changeCamera;

    /**
     * 录制、暂停按钮
     */
    private ImageView start;
    private ImageView stop;

    /**
     * True after the first delete tap has marked the last segment; the second tap then removes it.
     */
    private boolean isDeleteActive = false;

    private class ButtonListener implements View.OnClickListener {
        long lastClickTime = 0;

        @Override
        public void onClick(View v) {
            // ret starts as ERROR_UNKNOWN, and each handled button overwrites it.
            ret = RecorderInterface.ReturnCode.ERROR_UNKNOWN;
            // A click arriving less than 50 ms after the previous accepted click is dropped.
            if (System.currentTimeMillis() - lastClickTime < 50) {
                return;
            }
            lastClickTime = System.currentTimeMillis();
            switch (v.getId()) {
            case R.id.delete:
                detailDelete();
                break;

            case R.id.iv_import:
                pickerVideo();
                break;
            case R.id.stop_record:
                stopRecord();
                break;
            case R.id.cancle:
                finish();
                ret = RecorderInterface.ReturnCode.SUCCESS;
                break;

            case R.id.change_camera:
                detailChangeCamera();
                break;

            default:
                break;
            }

        }
    }

    private void detailChangeCamera() {
        // Before switching camera, recording is paused only when the state is RESUME.
        if (recordState == State.RESUME) {
            pauseRecord();
        }
        ret = view.changeCamera();
    }

    private void detailDelete() {
        if (isDeleteActive) {
            // Deletes the part numbered by getPartCount; the timeline drops its marked segment
            // only if the recorder accepts.
            ret = view.deletePart(view.getPartCount());
            if (ret.ordinal() <= RecorderInterface.ReturnCode.WARNING_UNKNOWN.ordinal()) {
                timeLayout.deleteLast();
                ivDelete.setActivated(false);
                isDeleteActive = false;
            }
        } else {
            // The first tap only highlights the last segment and arms the delete.
            timeLayout.deleteLastPrepare();
            isDeleteActive = true;
            ivDelete.setActivated(true);
            ret = RecorderInterface.ReturnCode.SUCCESS;
        }
    }

    private State recordState = State.STOP;

    private final long minTimeLength = 2 * 1000;

    private RecorderInterface.ReturnCode startRecord() {
        // Rotation is set before starting, so the value RotationObserver captured by the time of
        // the press applies to the new recording.
        view.setRotation(recordRotate);
        ret = view.startRecord();
        // On success, delete and stop stay disabled until pauseRecord and onProgress enable them
        // again; on failure, the pressed image is reverted.
        if (ret.ordinal() <= RecorderInterface.ReturnCode.WARNING_UNKNOWN.ordinal()) {
            ivDelete.setEnabled(false);
            stop.setEnabled(false);
            recordState = State.START;
        } else {
            start.setImageResource(R.drawable.btn_qupai_camera_capture_normal);
        }
        showToast(ret.toString());
        return ret;
    }

    private RecorderInterface.ReturnCode pauseRecord() {
        ret = view.pauseRecord();
        // A successful pause shows delete in place of import and marks the pause point on the
        // timeline.
        if (ret.ordinal() <= RecorderInterface.ReturnCode.WARNING_UNKNOWN.ordinal()) {
            ivDelete.setEnabled(true);
            hideImport();
            recordState = State.PAUSE;
            timeLayout.setPause(time);
        } else {
            showToast(ret.toString());
        }
        // isPausing is cleared whatever the outcome, so the record button accepts touches again.
        isPausing = false;
        return ret;
    }

    private RecorderInterface.ReturnCode resumeRecord() {
        ret = view.resumeRecord();
        // A successful resume disables delete and cancels any armed delete.
        if (ret.ordinal() <= RecorderInterface.ReturnCode.WARNING_UNKNOWN.ordinal()) {
            ivDelete.setEnabled(false);
            ivDelete.setActivated(false);
            isDeleteActive = false;
            recordState = State.RESUME;
            isDeleteActive = false;
        } else {
            start.setImageResource(R.drawable.btn_qupai_camera_capture_normal);
        }
        return ret;
    }

    private long stopTime = 0;

    private RecorderInterface.ReturnCode stopRecord() {
        // Controls are disabled and the progress overlay is shown before the call, so no further
        // input reaches the recorder while the file is produced; OnCompletion later closes the
        // activity.
        showProgressTips("视频文件生成中...");
        ivDelete.setActivated(false);
        isDeleteActive = false;
        ivDelete.setEnabled(false);
        hideImport();
        stop.setEnabled(false);
        stopTime = System.currentTimeMillis();

        ret = view.stopRecord();
        if (ret.ordinal() <= RecorderInterface.ReturnCode.WARNING_UNKNOWN.ordinal()) {
            // Success clears the timeline and returns to STOP, so the next press starts a new
            // recording.
            recordState = State.STOP;
            timeLayout.update(0);
            timeLayout.clear();
            if (isDeleteActive) {
                ivDelete.setActivated(false);
            }
        } else {
            showToast(ret.toString());
        }
        start.setImageResource(R.drawable.btn_qupai_camera_capture_normal);
        return ret;
    }

    private boolean isPausing = false;

    private class RecordTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            final int action = motionEvent.getActionMasked();
            Log.e("qupai", "action is " + action);
            boolean isExit = false;

            // Every touch is ignored while a pause is pending.
            if (!isPausing) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    start.setImageResource(R.drawable.btn_qupai_camera_capture_pressed);
                    startTime = System.currentTimeMillis();
                    // A press starts recording from STOP or resumes it from PAUSE; in START or
                    // RESUME it only changes the image.
                    if (recordState == State.STOP) {
                        startRecord();
                    } else if (recordState == State.PAUSE) {
                        resumeRecord();
                    }
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    // Only an active recording is paused on release.
                    if (recordState != State.STOP && recordState != State.PAUSE) {
                        isPausing = true;
                        start.setImageResource(R.drawable.btn_qupai_camera_capture_normal);
                        final long nowTime = System.currentTimeMillis();
                        // A hold longer than 500 ms pauses at once, while a shorter tap schedules
                        // the pause 500 ms later; for example, a release at 300 ms pauses near 800
                        // ms.
                        if (nowTime - startTime > 500) {
                            pauseRecord();
                        } else {
                            Message msg = new Message();
                            msg.what = 0x1111;
                            handler.sendMessageDelayed(msg, 500);
                        }
                    }
                }
            }

            return isExit;
        }
    }

    /**
     * The handler is created with the activity, so the delayed pause runs on the UI thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 0x1111:
                pauseRecord();
                break;

            default:
                break;
            }
        }
    };

    /**
     * 打开视频选择器
     */
    private void pickerVideo() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("video/*");
        startActivityForResult(intent, REQ_CODE_PICKER_VIDEO);
    }

    private void trimVideo(String filePath) {
        Intent intent = new Intent(this, VideoTrimActivity.class);
        intent.putExtra("filePath", filePath);
        // The trim screen receives the limit in seconds, e.g. 120000 ms becomes 120.
        intent.putExtra("maxDuration", MAX_TIME_LENGTH / 1000);
        intent.putExtra("bps", bps);
        startActivity(intent);
    }

    /**
     * Import and delete share one slot. showImport swaps import in only when import is enabled,
     * while hideImport always shows delete.
     */
    private void showImport() {
        if (B_IMPORT) {
            ivImport.setVisibility(View.VISIBLE);
            ivDelete.setVisibility(View.GONE);
        }
    }

    private void hideImport() {
        ivImport.setVisibility(View.GONE);
        ivDelete.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        case REQ_CODE_PICKER_VIDEO:
            if (resultCode == Activity.RESULT_OK) {
                // The content URI is resolved to a file path, and its extension decides the MIME
                // type; anything not starting with video/ is rejected with a toast.
                Uri uri = data.getData();
                String file = FileUtils.getPath(RecordActivity.this, uri);
                String fileExtension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new File(file)).toString());
                String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension);
                Log.d("RecordActivity", "导入的文件类型:\nfileExtension=" + fileExtension + "\nmimeType=" + mimeType);
                if (mimeType == null || !mimeType.toLowerCase().startsWith("video/")) {
                    Toast.makeText(RecordActivity.this, "请选择视频文件", Toast.LENGTH_SHORT).show();
                } else {
                    // A valid video goes to the trim screen, and this screen closes.
                    trimVideo(file);
                    finish();
                }
            }
            break;
        case REQ_CODE_TRIM:
            if (resultCode == Activity.RESULT_OK) {
                // Returns the trimmed file, its cover and the current duration to the caller in a
                // single bundle extra.
                String filePath = data.getStringExtra("filePath");
                String coverPath = data.getStringExtra("coverPath");
                Log.d("RecordActivity", "导入的视频：" + filePath);
                Bundle bundle = new Bundle();
                bundle.putString("path", filePath);
                bundle.putStringArray("thumbnail", new String[] { coverPath });
                bundle.putLong("duration", time);
                Intent intent = new Intent();
                intent.putExtra("qupai.edit.result", bundle);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
            break;
        }
    }

    private void showProgressTips(String tips) {
        tvProgress.setText(tips);
        flProgress.setVisibility(View.VISIBLE);
    }

    private void hideProgressTips() {
        flProgress.setVisibility(View.GONE);
    }

    private class RotationObserver extends DisplayRotationObserver {

        public RotationObserver(Context context) {
            super(context);
        }

        @Override
        protected void onRotationChange(int rotation) {
            Log.i("dang", "rotate1 change " + rotation);
            if (RecordActivity.this.isUseSensor) {
                recordRotate = rotation;
            } else {
                recordRotate = defaultRotate;
            }
        }
    }
}
