/*
 * Builds a horizontal row of cover choices when the screen is created. The recorder's images that
 * still exist come first, then eight frames cut from the video and saved as JPEG files. Both
 * sources are read from SelectCoverConstant's static fields at that moment. Tapping an image posts
 * its file path on the default EventBus and finishes the screen, so the subscriber gets a path,
 * not a bitmap.
 */
package com.jalrodex.babytime.select_cover;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.duanqu.qupai.media.FrameExtractor10;
import com.jalrodex.babytime.R;
import com.jalrodex.common.activity.BaseActivity;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Cover screen (jalrodex://selectCover): the recorder's cover images and frames taken from the
 * video at even steps; a tap posts the chosen image as a SelectCoverEvent and closes.
 */
public class SelectCoverActivity extends BaseActivity {
    private static final int FRAME_COUNT = 8;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_cover;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        LinearLayout llCovers = (LinearLayout) findViewById(R.id.ll_covers);
        for (final String path : coverPaths()) {
            ImageView iv = new ImageView(this);
            iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            iv.setAdjustViewBounds(true);
            iv.setImageBitmap(BitmapFactory.decodeFile(path));
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new SelectCoverEvent(path));
                    finish();
                }
            });
            llCovers.addView(iv);
        }
    }

    private List<String> coverPaths() {
        List<String> paths = new ArrayList<>();
        if (SelectCoverConstant.imgPaths != null) {
            for (String p : SelectCoverConstant.imgPaths) {
                // Null entries and paths whose file is gone are dropped before any decode.
                if (p != null && new File(p).exists()) {
                    paths.add(p);
                }
            }
        }
        // Without a video, only the existing images are offered.
        if (SelectCoverConstant.videoPath == null) {
            return paths;
        }
        FrameExtractor10 frames = new FrameExtractor10();
        frames.setDataSource(SelectCoverConstant.videoPath);
        File dir = new File(getFilesDir(), "tmp_covers");
        dir.mkdirs();
        long durationUs = videoDurationUs();
        for (int i = 0; i < FRAME_COUNT; i++) {
            // Frame i is taken at i/8 of the duration, so a 16 s video gives 0, 2, ... 14 s and
            // never the last instant. A duration of 0 takes every frame at the start.
            Bitmap bmp = frames.getFrameAt(durationUs * i / FRAME_COUNT);
            if (bmp == null) {
                continue;
            }
            // The time in the name keeps files from earlier visits from being overwritten, and a
            // failed write skips that frame.
            File f = new File(dir, "cover_" + System.currentTimeMillis() + "_" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(f)) {
                bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
                paths.add(f.getPath());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        frames.release();
        return paths;
    }

    private long videoDurationUs() {
        MediaMetadataRetriever r = new MediaMetadataRetriever();
        try {
            r.setDataSource(SelectCoverConstant.videoPath);
            String d = r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The metadata gives milliseconds, which are multiplied by 1000 to get the
            // microseconds passed to getFrameAt; missing metadata or a retriever error yields 0.
            return d == null ? 0 : Long.parseLong(d) * 1000;
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                // release is in finally so the retriever is freed on every path, and any failure
                // in release itself is ignored.
                r.release();
            } catch (Exception e) {
                // nothing held
            }
        }
    }
}
