package com.jalrodex.babytime.recorder;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.view.TextureView;

import com.jalrodex.babytime.AppTest;
import com.jalrodex.babytime.R;
import com.jalrodex.babytime.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoTrimActivityTest extends AppTest {
    private String[] done;

    /** What the device's media framework knows of a video file: its length, size and frames. */
    private static void knownVideo(String path) {
        DataSource ds = DataSource.toDataSource(path);
        ShadowMediaMetadataRetriever.addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_DURATION, "8000");
        ShadowMediaMetadataRetriever.addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "720");
        ShadowMediaMetadataRetriever.addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1280");
        for (long us = 0; us <= 8000000; us += 1000000) {
            ShadowMediaMetadataRetriever.addFrame(ds, us, Bitmap.createBitmap(72, 128, Bitmap.Config.ARGB_8888));
        }
        ShadowMediaPlayer.addMediaInfo(ds, new ShadowMediaPlayer.MediaInfo(8000, 0));
    }

    private static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** Imports a video from the gallery, trims it and gets the trimmed file with a cover taken from it. */
    @Test
    public void importAndTrim() throws Exception {
        File source = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery.mp4");
        try (FileOutputStream out = new FileOutputStream(source)) {
            out.write("a gallery video".getBytes("UTF-8"));
        }
        knownVideo(source.getPath());
        MainActivity main = (MainActivity) launch();
        RecordActivity.startRecorder(main, 10, 500000, true, new OnRecordVideoCompletionListener() {
            @Override
            public void onCompletionListener(String videoPath, String coverPath, long size) {
                done = new String[]{videoPath, coverPath, String.valueOf(size)};
            }
        });
        RecordActivity recorder = (RecordActivity) start(shadowOf(main).getNextStartedActivity());
        recorder.findViewById(R.id.iv_import).performClick();
        Intent pick = shadowOf(recorder).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(recorder).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(source)));
        Intent trim = shadowOf(recorder).getNextStartedActivity();
        assertEquals(10, trim.getIntExtra("maxDuration", 0));

        VideoTrimActivity trimmer = (VideoTrimActivity) start(trim);
        TextureView preview = trimmer.findViewById(R.id.video_textureview);
        preview.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 1080, 1080);
        settle();
        trimmer.findViewById(R.id.draft_nextBtn).performClick();
        String output = (String) field(field(field(trimmer, "task"), "importTask"), "output");
        knownVideo(output);
        long end = System.currentTimeMillis() + 10000;
        while ((done == null || !trimmer.isFinishing()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(output, done[0]);
        assertArrayEquals(Files.readAllBytes(source.toPath()), Files.readAllBytes(new File(output).toPath()));
        assertTrue(new File(done[1]).length() > 0);
        assertEquals("8000", done[2]);
        assertTrue(trimmer.isFinishing());
    }
}
