/*
 * Trims a recorded video: it plays the clip in a square TextureView, lets the user pick a window
 * with a two-thumb seek bar over a scrollable strip of frame thumbnails, and gives the chosen
 * range to an import task that cuts, scales and crops it into a new MP4. The player is created
 * only once the texture surface exists, and onPrepared reads the duration, fits the picture and
 * builds the thumbnail adapter, so the time labels hold placeholders until then. Selection state
 * is shared through fields: curLeftPro and curRightPro hold thumb positions converted to
 * milliseconds, and Listoffset holds whole seconds scrolled along the strip, and their sum gives
 * the absolute trim points. When the trim succeeds, a cover frame is extracted and the result goes
 * to a shared completion listener before the activity finishes.
 */
package com.jalrodex.babytime.recorder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.duanqu.qupai.importsdk.QupaiImportListener;
import com.duanqu.qupai.media.FrameExtractor10;
import com.duanqu.qupai.view.ImmersiveSupport;
import com.jalrodex.babytime.R;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.List;

/**
 * Serves as its own listener for the texture surface, the player, the seek bar, the thumbnail
 * strip and clicks, so all the callbacks below read and write the same selection fields.
 */
public class VideoTrimActivity extends Activity implements TextureView.SurfaceTextureListener,
        VideoSliceSeekBar.SeekBarChangeListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnVideoSizeChangedListener, HorizontalListView.OnScrollCallBack,
        HorizontalListView.OnDownCallBack, MediaPlayer.OnPreparedListener,MediaPlayer.OnSeekCompleteListener,View.OnClickListener {

    private ImageView nextBtn;
    private VideoSliceSeekBar mSeekBar;
    private TextView realTimeTxt, startTimeTxt, totalTimeTxt;
    /**
     * playTime is the selected length in milliseconds. curLeftPro and curRightPro are thumb
     * positions in milliseconds from the start of the visible window, and Listoffset seconds are
     * added to them to get absolute video times.
     */
    private int playTime = 0, curPosition, playLeftPoi, curLeftPro, curRightPro, playTimeCount, secTime,
    		totleTimeInt, startTimeInt;
    private int duration;
    private MediaPlayer player;
    private View ivPlay;
    private TextureView textureView;
    private boolean userPause;
    private boolean isTouchByUser;
    private HorizontalListView listView;
    private FrameExtractor10 kFrame;
    private String filePath;
    private VideoTrimAdapter adapter;
    private float realTimeSet;
    /**
     * Holds the last thumb values passed to SeekBarValueChanged. Both stay 0 until the first drag,
     * and setTailorTime checks for that.
     */
    private float seekBarLeftPoi;
    private float seekBarRightPoi;
    /**
     * Pixels the strip is scrolled past the left edge of the first visible item. It is turned into
     * seconds with the adapter's per-item seconds and item width.
     */
    private float unvisiableWd;
    private static final String TAG = "VideoTrim";
    private FrameLayout flProgress;
    private TextView tvProgress;
    private ExtractImage extractImage;
    private OnRecordVideoCompletionListener allCompletionListener;
    /**
     * Set in onPrepared and cleared in onStop. play() will not start the player without it.
     */
    private boolean prepared;
    /**
     * Whole seconds skipped by scrolling the strip. Set in onScrollDistance and added, as
     * milliseconds, to both trim points.
     */
    private long Listoffset;
    private boolean isPressDown=false;
    /**
     * Lets onSeekComplete pause only after the first seek. onStop resets it so a new player starts
     * the same way.
     */
    private boolean isFirstIn=true;
    /**
     * Output encoding defaults. init replaces all four with intent extras or their own fallbacks
     * before any trim can start.
     */
    private int fps = 20;
    private int bps = 600;
    private int width = 600;
    private int height = 800;
    /**
     * durationLimit comes from the maxDuration extra, in seconds. durationValue copies it and is
     * used as the window length in every time conversion.
     */
    private int durationLimit;
    private int durationValue;
    private QupaiImportTask task;


    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去除标题
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //全屏显示
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Must come after the window feature request above, because Android throws when a window
        // feature is requested after content is set.
        setContentView(R.layout.activity_qupai_video_trim);

        isTouchByUser = false;
        // init assigns mSeekBar and filePath, so it must run before the extractor gets the path
        // and before the seek bar is linked to the list.
        init();



        // The frame extractor is handed to the thumbnail adapter later in setVideoTime and
        // released in onDestroy.
        kFrame = new FrameExtractor10();
        kFrame.setDataSource(filePath);
        listView = (HorizontalListView) findViewById(R.id.video_tailor_image_list);
        listView.setOnScrollCallBack(this);
        listView.setOnDownCallBack(this);
        mSeekBar.setHorizontalListView(listView);

        flProgress  = (FrameLayout)findViewById(R.id.fl_progress);
        tvProgress = (TextView)findViewById(R.id.tv_progress);

        extractImage = new ExtractImage(this);
        // The completion target is read once from a static holder, and onDestroy drops the
        // reference.
        allCompletionListener = RecordVideoCompletionListenerInstance.listener;

		// Keeps the screen on while the video plays or the trim runs.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        task = new QupaiImportTask(this);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        ImmersiveSupport.attachBaseContext(this, newBase);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        ImmersiveSupport.onWindowFocusChanged(this, hasFocus);
    }

    /**
     * Reads the intent parameters and sets up the views.
     */
    public void init() {
        // filePath is the source video. maxDuration falls back to 2 seconds when the extra is
        // absent.
        filePath = getIntent().getStringExtra("filePath");
        fps = getIntent().getIntExtra("fps", 30);
        bps = getIntent().getIntExtra("bps", 500);
        width = getIntent().getIntExtra("width", 480);
        height = getIntent().getIntExtra("height", 640);
        durationLimit = getIntent().getIntExtra("maxDuration", 2);
        durationValue = durationLimit;

        findViewById(R.id.draft_closeBtn).setOnClickListener(this);
        ivPlay = findViewById(R.id.iv_play);
        ivPlay.setOnClickListener(this);
        textureView = (TextureView) findViewById(R.id.video_textureview);
        textureView.setSurfaceTextureListener(this);
        textureView.setOnClickListener(this);
        View playLayout = findViewById(R.id.video_surfaceLayout);

        // Makes the player area a square as wide as the screen. adjustAspectRatio later fills that
        // square with the video.
        int sw = getResources().getDisplayMetrics().widthPixels;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) playLayout.getLayoutParams();
        lp.width = sw;
        lp.height = sw;
        playLayout.setLayoutParams(lp);



        TextView title = (TextView) findViewById(R.id.draft_title);
        title.setText(R.string.qupai_video_trim);
        nextBtn = (ImageView) findViewById(R.id.draft_nextBtn);
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled so repeated taps cannot start a second trim. Only the failure paths
                // enable it again; success finishes the activity.
                nextBtn.setEnabled(false);
                if(player != null){
                    if(player.isPlaying()){
                        ivPlay.setVisibility(View.VISIBLE);
                        player.pause();
                    }
                    isTouchByUser = true;
                    userPause = false;
                    mSeekBar.removeVideoStatusThumb();
                }
                // Absolute trim points in milliseconds are the thumb offset plus the scrolled
                // seconds: curLeftPro 2500 with Listoffset 3 gives 5500.
                long timeFrom =  curLeftPro +(long)Listoffset*1000;
                long timeTo =  curRightPro +(long)Listoffset*1000;
                trimVideo(timeFrom,timeTo);

            }
        });

        mSeekBar = (VideoSliceSeekBar) findViewById(R.id.seek_bar);
        mSeekBar.setSeekBarChangeListener(this);
        // The minimum thumb gap is 200/durationLimit in bar units, which is two seconds of the
        // window: a limit of 10 gives 20.
        mSeekBar.setProgressMinDiff(Math.round(200f / durationLimit));
        realTimeTxt = (TextView) findViewById(R.id.video_tailor_time_real);
        startTimeTxt = (TextView) findViewById(R.id.video_tailor_time_start);
        totalTimeTxt = (TextView) findViewById(R.id.video_tailor_time_total);
        if(!Build.MODEL.equals("MT887")){
            // duration is still 0 here because only onPrepared and setVideoTime set it, so the
            // else branch runs and the labels start at zero. setVideoTime repeats this calculation
            // with the real length.
            if(duration > durationValue*1000){
                realTimeTxt.setText(String.valueOf(durationLimit));
                realTimeSet = durationLimit ;
                secTime = durationValue;
                playTime =  (durationValue*1000);
                curLeftPro = 0;
                curRightPro = secTime * 1000;
            }else{
                int endTime = Math.round(duration/100f);
                float rightTime = (float) (endTime/10.0);
                realTimeTxt.setText(String.valueOf(rightTime));
                realTimeSet = rightTime;
                playTime = duration;
                curLeftPro = 0;
                curRightPro = (int)(rightTime*1000);
            }
            int endTime = playTime/100;
            float rightTime = (float) (endTime/10.0);

            endTime = endTime/10;
            if ((int) ((rightTime * 10) % 10) > 4) {
                if (rightTime < durationValue) {
                    endTime = endTime + 1;
                }
            }
            startTimeTxt.setText("00:00");
            String totalTimeStr = "00:0" + endTime;
            totalTimeTxt.setText(String.valueOf(totalTimeStr));
            Log.e("totle", "totleTime111 = " + totalTimeStr);
        }
    }



    private void setVideoTime(){
        // Runs from onPrepared, so duration is the real length in milliseconds.
        duration = player.getDuration();

        // A video longer than the window starts with the full window selected. A shorter one
        // starts with its whole length rounded to tenths: 7460 ms rounds to 75 tenths, shows 7.5
        // and sets curRightPro to 7500.
        if(duration > durationValue*1000){
            realTimeTxt.setText(String.valueOf(durationLimit));
            realTimeSet =  durationLimit;
            secTime = durationValue;
            playTime = (durationValue*1000);
            curLeftPro = 0;
            curRightPro = secTime * 1000;
        }else{
            int endTime = Math.round(duration/100f);
            float rightTime = (float) (endTime/10.0);
            realTimeTxt.setText(String.valueOf(rightTime));
            realTimeSet = rightTime;
            playTime = duration;
            curLeftPro = 0;
            curRightPro = (int)(rightTime*1000);
        }
        // The total label rounds the length to whole seconds. It goes up only when the tenths
        // digit is above 4 and the length is under the window: 7560 ms gives digit 5 and shows
        // 00:08, while 7460 ms shows 00:07.
        int endTime = playTime/100;
        float rightTime = (float) (endTime/10.0);

        endTime = endTime/10;
        if((int)((rightTime*10) % 10) > 4){
            if(rightTime < durationValue){
                endTime = endTime +1;
            }
        }


        startTimeTxt.setText("00:00");
        String totalTimeStr = "00:0" + endTime;

        totalTimeTxt.setText(String.valueOf(totalTimeStr));

        // The adapter needs the duration and window length to lay out thumbnails, so it is built
        // only after the player reports the duration. SeekBarValueChanged and onScrollDistance
        // read it.
        adapter = new VideoTrimAdapter(this, duration, durationValue, kFrame, mSeekBar);
        listView.setAdapter(adapter);
    }


    @Override
    protected void onStop() {
        isFirstIn=true;
        // Clears the ready flags and releases the player. Later callbacks see a null player and
        // skip their playback calls.
        prepared = false;
        if (player != null) {
            player.stop();
            player.setSurface(null);
            player.release();
            player = null;
        }
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Treats the lifecycle pause like a manual pause and shows the play button.
        isTouchByUser = true;
        if (player != null && player.isPlaying()) {
            ivPlay.setVisibility(View.VISIBLE);
            player.pause();
        }
    }

    @Override
    protected void onDestroy() {
        if (kFrame != null) kFrame.release();
        // extractImage is set to null so that a trim finishing after this skips cover extraction
        // through its null check.
        extractImage.release();
        extractImage = null;
        allCompletionListener = null;
        super.onDestroy();
    }

    @Override
    public void SeekBarValueChanged(float leftThumb, float rightThumb, int whitchSide) {

        Log.e("SeekBarValueChanged", "leftThumb:"+leftThumb+"rightThumb"+rightThumb);
        // Any thumb drag pauses playback and removes the position marker before the preview is
        // moved.
        if(player != null){
            if(player.isPlaying()){
                ivPlay.setVisibility(View.VISIBLE);
                player.pause();
            }
            isTouchByUser = true;
            userPause = false;
            mSeekBar.removeVideoStatusThumb();
        }
        float zhedie;
        float result;
        // Selected length in seconds. For a long video it is durationLimit*(right-left)/100, so a
        // limit of 10 with thumbs at 25 and 75 gives 5.0. A short video rounds the same product to
        // whole seconds.
        if(duration > durationValue*1000){
            zhedie = durationLimit;
            result = zhedie *(rightThumb - leftThumb)/100;

        }else{
            result = Math.round((rightThumb - leftThumb) * durationValue / 100f);

        }

        seekBarLeftPoi = leftThumb;
        seekBarRightPoi = rightThumb;
        // Turns a thumb percentage into milliseconds within the window as durationValue*thumb*10:
        // thumb 25 with a 10-second window gives 2500.
        curLeftPro = Math.round(durationValue * leftThumb * 10);
        curRightPro = Math.round(durationValue * rightThumb * 10);
        // setTime uses result before the clamp and rounding below.
        float setTime = durationValue * result/ 100f;
        // The shown length is at least 2 seconds and then rounded half-up to one decimal: 1.4
        // becomes 2, and 3.25 becomes 3.3.
        if(result < 2)result = 2;
        BigDecimal bd = new BigDecimal(result);
        result = bd.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();

        realTimeTxt.setText(String.valueOf(result));
        realTimeSet = setTime;


        playTime = (int)(setTime*1000);
        // Until onPrepared builds the adapter, only the fields above change, with no label updates
        // and no seeking.
        if (adapter == null) return;
        float perSecond = adapter.getPerItemOfSecond();
        // Turns sub-item scroll pixels into seconds: 50 px with 100-px items covering 1.25 s each
        // adds 0.625 s.
        float paddindSec = unvisiableWd * perSecond / adapter.getItemWidth();
        startTimeInt = Math.round(durationValue*leftThumb/100f +paddindSec);
        totleTimeInt = Math.round(durationValue*rightThumb/100f + paddindSec);
        // The cast applies to Listoffset before the multiply, giving milliseconds.
        int videoOffSet = (int)Listoffset*1000;
        int offsetSec = Math.round(Listoffset*perSecond);

        // whitchSide 0 is the left thumb and 1 is the right. The preview seeks to the moved edge
        // (thumb milliseconds plus scrolled offset), and both branches redraw the start and end
        // labels.
        if(whitchSide == 0){
            if(player != null){
                curPosition = Math.round(leftThumb);
                playLeftPoi = Math.round(leftThumb);

                player.seekTo((curLeftPro + videoOffSet));
                int startMin;
                int startSec;
                // Splits whole seconds into mm:ss: 75 gives 01:15.
                startMin = (startTimeInt+offsetSec) / 60;
                startSec = (startTimeInt+offsetSec) % 60;
                startTimeTxt.setText(String.format(String.format("%02d:%02d", startMin, startSec)));
                Log.d("SeekBarValueChanged","leftThumb"+leftThumb+"rightThumb"+rightThumb+"startTimeInt"+startTimeInt+"offsetSec"+offsetSec);

                int endMin;
                int endSec;
                endMin = (totleTimeInt+offsetSec) / 60;
                endSec = (totleTimeInt+offsetSec) % 60;
                totalTimeTxt.setText(String.format(String.format("%02d:%02d", endMin, endSec)));
            }
        }else if(whitchSide == 1){
            if(player != null){
                player.seekTo((curRightPro + videoOffSet));
                int startMin;
                int startSec;
                startMin = (startTimeInt+offsetSec) / 60;
                startSec = (startTimeInt+offsetSec) % 60;
                startTimeTxt.setText(String.format(String.format("%02d:%02d", startMin, startSec)));
                Log.d("SeekBarValueChanged","leftThumb"+leftThumb+"rightThumb"+rightThumb+"startTimeInt"+startTimeInt+"offsetSec"+offsetSec);
                int endMin;
                int endSec;
                endMin = (totleTimeInt+offsetSec) / 60;
                endSec = (totleTimeInt+offsetSec) % 60;
                totalTimeTxt.setText(String.format(String.format("%02d:%02d", endMin, endSec)));
            }
        }


    }

	@Override
	public void onSeekComplete(MediaPlayer mp) {
        // Only the first completed seek pauses and shows the play button. Later seeks leave the
        // playback state as it is.
        if(isFirstIn) {
            isFirstIn=false;
            player.pause();
            isTouchByUser = true;
            userPause = false;
        ivPlay.setVisibility(View.VISIBLE);
         }
	}

    @Override
    public void onCompletion(MediaPlayer mp) {
        // At the end, playback rewinds to the selection start (thumb milliseconds plus scrolled
        // seconds) and waits for the play button instead of looping.
        player.seekTo((int)(curLeftPro + Listoffset*1000));
        isTouchByUser = true;
        userPause = false;
        mSeekBar.removeVideoStatusThumb();
        ivPlay.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onScrollDistance(Long position, int distanceX) {
        Log.e("scroll","position = "+position.intValue()+" dx = "+distanceX+"time:"+(durationLimit/8.0*position));



        // When the strip moves, the preview seeks to the left thumb using the offset from before
        // it is updated below.
        if(position != 0l && Listoffset != position){
            int perSecond = (int)Listoffset*1000;
            if(player != null){
                mSeekBar.removeVideoStatusThumb();
                player.seekTo((curLeftPro + perSecond));
            }
        }

        // Each strip item covers durationLimit/8 seconds: a limit of 10 at position 3 gives 3.75,
        // which the cast truncates to 3.
        Listoffset = (long) (durationLimit/8.0*position);
        float perSecond = adapter.getPerItemOfSecond();
        float itemWidth = adapter.getItemWidth();
        // Pixels scrolled into the current item: distanceX 350 with 100-px items at position 3
        // leaves 50.
        unvisiableWd = distanceX -position.intValue()*itemWidth;
        float paddingSec = unvisiableWd * perSecond / itemWidth;
        Log.e("scroll","position = "+position.intValue()+" dx = "+distanceX+"paddingSec = "+paddingSec+"Listoffset ="+Listoffset);
        setTailorTime(paddingSec,perSecond);
    }



    /**
     * @Description 根据拖动停止时滑动的值来获取 起始时间
     */
    private void setTailorTime(float padding,float perSec) {
        int leftPoi,startMin,startSec=0;
        int rightPoi,endMin=0,endSec=0;
        int offset = Math.round(Listoffset*perSec);
        if(seekBarLeftPoi == 0){
            leftPoi = Math.round(padding);
        }else{
            leftPoi = Math.round(seekBarLeftPoi * durationValue / 100f + padding);
        }
        if(seekBarRightPoi == 0){
            rightPoi = Math.round(playTime/1000f + padding);

        }else{
            rightPoi = Math.round(seekBarRightPoi * durationValue / 100f + padding);
        }
        int offsetSec = Math.round(Listoffset*perSec);
        // The labels use the same absolute millisecond points that the next button trims,
        // truncated to whole seconds: 5500 ms shows 00:05.
        long timeFrom =  curLeftPro +(long)Listoffset*1000;
        long timeTo =  curRightPro +(long)Listoffset*1000;

        int min = (int)( (timeFrom)/1000);
        startMin =  min/ 60;
        startSec =  min% 60;
        startTimeTxt.setText(String.format(String.format("%02d:%02d",startMin,startSec)));
        int maxT =  (int)( (timeTo)/1000);

        endMin =  maxT/ 60;
        endSec = maxT % 60;
        totalTimeTxt.setText(String.format(String.format("%02d:%02d",endMin,endSec)));

        Log.e("totle", "totleTime333 = "+String.format(String.format("%02d:%02d",endMin,endSec))+"");
    }

    @Override
    public void onBackPressed() {
        // Releases the player, then starts RecordActivity and closes this one.
        if(player != null){
            player.stop();
            player.release();
            player = null;
        }

        Intent intent = new Intent(this, RecordActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onIsDown(boolean isDown) {
        // Pressing the thumbnail strip pauses playback and shows the play button while the user
        // scrolls.
        isPressDown = isDown;
        if(player != null){
            if(isPressDown){
                if(player.isPlaying()){
                    ivPlay.setVisibility(View.VISIBLE);
                    player.pause();
                }
                isTouchByUser = true;
                userPause = false;
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    private void prepare(SurfaceTexture surfaceTexture) {
        try {
            // prepareAsync returns at once. onPrepared fires later and sets prepared, so play()
            // does nothing until then.
            player = new MediaPlayer();
            player.setDataSource(filePath);
            player.prepareAsync();
            player.setOnPreparedListener(this);
            player.setOnCompletionListener(this);
            // The Surface wraps the TextureView's texture, so decoded frames draw into the view.
            Surface surface = new Surface(surfaceTexture);
            player.setSurface(surface);
        } catch (IOException e) {
            e.printStackTrace();
            // If the source cannot be opened, the half-built player is released and the field is
            // left null, which the other callbacks check.
            player.release();
            player = null;
        }
    }

    private void play() {
        // Does nothing before onPrepared. It hides the play button while the video plays.
        if (player == null || !prepared) return;
        player.start();
        ivPlay.setVisibility(View.GONE);
    }

    private void pause() {
        if (player == null) return;
        player.pause();
        ivPlay.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.draft_closeBtn:
                onBackPressed();
                break;
            case R.id.video_textureview:
                pause();
                break;
            case R.id.iv_play:
                play();
                break;
        }
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        prepared = true;
        // Fits the picture, sets the initial selection and builds the adapter from the duration,
        // then starts playback without waiting for a tap.
        duration = player.getDuration();

        Matrix txform = new Matrix();
        textureView.getTransform(txform);
        int videoWidth = mediaPlayer.getVideoWidth();
        int videoHeight = mediaPlayer.getVideoHeight();
        adjustAspectRatio(videoWidth, videoHeight);
        ivPlay.setOnClickListener(this);
        textureView.setOnClickListener(this);
        setVideoTime();
        play();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // The player is created only here, because it needs the surface to draw into.
        prepare(surface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    private void adjustAspectRatio(int videoWidth, int videoHeight) {
        int viewWidth = textureView.getWidth();
        int viewHeight = textureView.getHeight();

        float newVideoWidth;
        float newVideoHeight;
        // Center-crop fit: the side with the narrower aspect fills the view and the other side
        // overflows equally at both edges. A 480x640 video in a 1080 square scales by 2.25 to
        // 1080x1440, with yoff -180.
        if (videoWidth*1.0f / videoHeight < viewWidth*1.0f / viewHeight) {
            float scale = viewWidth*1.0f / videoWidth;
            newVideoWidth = viewWidth;
            newVideoHeight = videoHeight*scale;
        } else {
            float scale = viewHeight*1.0f / videoHeight;
            newVideoWidth = videoWidth*scale;
            newVideoHeight = viewHeight;
        }

        float xoff = (viewWidth - newVideoWidth)/2;
        float yoff = (viewHeight - newVideoHeight)/2;
        Matrix txform = new Matrix();
        // The TextureView already stretches the frame to its own size, so the matrix scales by new
        // size over view size (1 and about 1.333 here) and then shifts by the offsets.
        txform.setScale(newVideoWidth / viewWidth, newVideoHeight / viewHeight);
        txform.postTranslate(xoff, yoff);
        textureView.setTransform(txform);
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer player, int width, int height) {

    }
    private int trimVideo(final long timeFrom, final long timeTo) {
        if (task == null) return -1;
        // Output goes to a record folder in app-private storage under a timestamped name, so each
        // trim writes a new file.
        File dir = new File(getFilesDir(), "record");
        if (!dir.exists()) {
            dir.mkdirs();
        }

        final File trimmedFile = new File(dir, String.format("trimmed_%d.mp4",System.currentTimeMillis()));
        //配置任务
        task.setInputPath(filePath);
        final String outputPath = trimmedFile.getAbsolutePath();
        task.setOutputPath(outputPath);
        task.setFps(fps);
        // Keyframe interval of ten seconds of frames: 300 at 30 fps.
        task.setGop(fps * 10);
        task.setBps(bps);

        //获取输入文件的参数
        int angle = task.getRotation();
        int[] size = task.getSize();
        //设置旋转
        task.setRotation(angle);

        //设置时间
        long startms = timeFrom;
        long endms = timeTo;
        task.setTrimPoint(startms, endms);

        int rotateHeight, rotateWidth;
        // At 90 or 270 degrees the stored width and height are swapped to match the displayed
        // orientation.
        if (angle == 90 || angle == 270) {
            rotateHeight = size[0];
            rotateWidth = size[1];

        } else {
            rotateHeight = size[1];
            rotateWidth = size[0];
        }

        //计算缩放比例
        float ratioW = (float) rotateWidth / width;
        float ratioH = (float) rotateHeight / height;
        // Dividing by the smaller ratio makes one side match the target and the other at least as
        // large, so the frame covers the target and the excess is center-cropped. 720x1280 to
        // 480x640 gives ratios 1.5 and 2, so the scale is 480x853.
        float ratio = ratioW > ratioH ? ratioH : ratioW;
        if (rotateWidth > width && rotateHeight > height) {
            //应用缩放
            int scaleWidth = (int) (rotateWidth / ratio);
            int scaleHeight = (int) (rotateHeight / ratio);
            // Rounds each dimension up to a multiple of 4: 853 becomes 856, which leaves a crop
            // offset of 0 and 108.
            if (scaleHeight % 4 != 0) scaleHeight = (scaleHeight / 4) * 4 + 4;
            if (scaleWidth % 4 != 0) scaleWidth = (scaleWidth / 4) * 4 + 4;
            task.setScale(scaleWidth, scaleHeight);
            //应用裁剪
            task.setCropPoint( (scaleWidth - width) / 2, (scaleHeight - height) / 2);
        } else {
            //应用缩放
            int scaleWidth = (int) (rotateWidth / ratio);
            int scaleHeight = (int) (rotateHeight / ratio);
            if (scaleHeight % 4 != 0) scaleHeight = (scaleHeight / 4) * 4 + 4;
            if (scaleWidth % 4 != 0) scaleWidth = (scaleWidth / 4) * 4 + 4;
            task.setScale(scaleWidth, scaleHeight);
            //应用裁剪
            task.setCropPoint((scaleWidth - width) / 2, (scaleHeight - height) / 2);
        }

        //最终输出的大小,也就是输出文件的大小
        task.setSize(width, height);

        final long now = System.currentTimeMillis();

        //任务的进度回调
        QupaiImportListener listener = new QupaiImportListener() {

            @Override
            public void onCompletion() {
                // Logs the trim time, then extracts one cover frame from the new file.
                long current= System.currentTimeMillis();
                String costLog = String.format("裁剪用时:%d", current-now);
                Log.d(TAG, costLog);
                showProgressTips("提取封面中...");
                if(extractImage!=null){
                    extractImage.extract(outputPath, 1, new ExtractImage.OnExtractListener() {
                        @Override
                        public void onSuccess(List<String> l) {
                            if(allCompletionListener!=null){
                                // Gives the output path, the first extracted image and the length
                                // in milliseconds to the shared listener, then closes.
                                allCompletionListener.onCompletionListener(outputPath, l.get(0), timeTo-timeFrom);
                            }
                            finish();
                        }

                        @Override
                        public void onError(final String msg) {
                            Log.e("RecordActivity",msg);
                            // Called on the extraction thread, so the views are reached on the UI thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(VideoTrimActivity.this, msg, Toast.LENGTH_LONG).show();
                                    hideProgressTips();
                                    nextBtn.setEnabled(true);
                                }
                            });
                        }
                    });
                }
            }

            @Override
            public void onProgress(int progress) {
                // Progress comes as a whole percentage and is shown as text.
                showProgressTips(String.format("%d%%", progress));
            }

            @Override
            public void onError(com.duanqu.qupai.importsdk.QupaiImportTask.ReturnCode code) {

                Toast.makeText(VideoTrimActivity.this,"failed , not support this video ",Toast.LENGTH_LONG).show();
                hideProgressTips();
                // Enables the next button again so the user can retry.
                nextBtn.setEnabled(true);
            }
        };
        task.setListener(listener);

        //任务的输入参数是否有误
        com.duanqu.qupai.importsdk.QupaiImportTask.ReturnCode code = task.start();


        // A code ordered after WARNING_UNKNOWN in its enum counts as a failure to start. Codes at
        // or before it let the task run and report through the listener.
        if (code.ordinal() > com.duanqu.qupai.importsdk.QupaiImportTask.ReturnCode.WARNING_UNKNOWN.ordinal()) {
            Toast.makeText(VideoTrimActivity.this, code.toString(),Toast.LENGTH_LONG).show();
            hideProgressTips();
            nextBtn.setEnabled(true);
            return -1;
        }
        return 0;
    }

    private void showProgressTips(String text) {
        // Skips the update when the progress views have not been looked up yet.
        if(tvProgress ==null ||flProgress==null)return;
        tvProgress.setText(text);
        flProgress.setVisibility(View.VISIBLE);
    }

    private void hideProgressTips() {
        flProgress.setVisibility(View.GONE);
    }
}
