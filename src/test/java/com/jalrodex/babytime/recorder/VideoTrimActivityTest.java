/*
 * Drives a video picked from the gallery through the recorder's import path, into the trim screen
 * and out as a trimmed clip with a cover, all under Robolectric. knownVideo registers a path with
 * the shadow media retriever and media player so the app can read the length, size and frames of a
 * file the emulated device cannot decode. mp4 writes a real MP4 file, so the trimmed output's
 * length can be read back from its movie header. field reaches private state that the test needs
 * but the screens do not expose. The output must be registered with knownVideo after Next is
 * clicked, because only then is its path known, and before the polling loop lets the main looper
 * finish the work.
 */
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
import org.mp4parser.IsoFile;
import org.mp4parser.boxes.iso14496.part12.MovieHeaderBox;
import org.mp4parser.muxer.Movie;
import org.mp4parser.muxer.Track;
import org.mp4parser.muxer.builder.DefaultMp4Builder;
import org.mp4parser.muxer.tracks.TextTrackImpl;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoTrimActivityTest extends AppTest {
    /**
     * Filled by the recorder's completion listener with the video path, the cover path and the
     * size as text; it stays null until completion, which the polling loop waits for.
     */
    private String[] done;

    /** What the device's media framework knows of a video file: its length, size and frames. */
    private static void knownVideo(String path, int seconds) {
        // Every registration below is keyed by this data source, so the app must open the very
        // same path for the shadows to answer.
        DataSource ds = DataSource.toDataSource(path);
        // Duration is given in milliseconds as text, for example 12 becomes "12000".
        ShadowMediaMetadataRetriever.addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_DURATION, seconds + "000");
        ShadowMediaMetadataRetriever.addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "720");
        ShadowMediaMetadataRetriever.addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1280");
        // One frame a second, both ends included: 12 s gives 13 frames, at 0, 1000000 through
        // 12000000 µs. The long literal keeps seconds * 1000000 from overflowing int.
        for (long us = 0; us <= seconds * 1000000L; us += 1000000) {
            ShadowMediaMetadataRetriever.addFrame(ds, us, Bitmap.createBitmap(72, 128, Bitmap.Config.ARGB_8888));
        }
        // MediaInfo takes the duration in ms and a preparation delay of 0, so the player prepares
        // at once.
        ShadowMediaPlayer.addMediaInfo(ds, new ShadowMediaPlayer.MediaInfo(seconds * 1000, 0));
    }

    /** An MP4 of the given length: one timed-text track, a sample a second. */
    private static void mp4(File f, int seconds) throws Exception {
        // Each Line spans one second in ms, so 12 seconds gives cues 0–1000 up to 11000–12000 and
        // a 12 s track.
        TextTrackImpl track = new TextTrackImpl();
        for (int i = 0; i < seconds; i++) {
            track.getSubs().add(new TextTrackImpl.Line(i * 1000L, (i + 1) * 1000L, "second " + i));
        }
        try (FileOutputStream out = new FileOutputStream(f)) {
            // The movie has this single track; the container is written through the stream's file
            // channel, and try-with-resources closes the stream.
            new DefaultMp4Builder().build(new Movie(Collections.<Track>singletonList(track))).writeContainer(out.getChannel());
        }
    }

    /**
     * getDeclaredField sees only fields declared on the object's own class, not inherited ones,
     * and throws NoSuchFieldException when the name is absent.
     */
    private static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** Imports a 12 s video from the gallery, trims 3 s out of it and gets the trimmed file with a cover taken from it. */
    @Test
    public void importAndTrim() throws Exception {
        // The source lives in the app's cache dir, and the picker result below hands back a file
        // Uri to this same path.
        File source = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery.mp4");
        mp4(source, 12);
        knownVideo(source.getPath(), 12);
        MainActivity main = (MainActivity) launch();
        // The 10 given here must come back as the trim Intent's maxDuration extra, as asserted
        // below.
        RecordActivity.startRecorder(main, 10, 500000, true, new OnRecordVideoCompletionListener() {
            @Override
            public void onCompletionListener(String videoPath, String coverPath, long size) {
                done = new String[]{videoPath, coverPath, String.valueOf(size)};
            }
        });
        // Starts the activity that main asked to launch, which is the recorder.
        RecordActivity recorder = (RecordActivity) start(shadowOf(main).getNextStartedActivity());
        recorder.findViewById(R.id.iv_import).performClick();
        Intent pick = shadowOf(recorder).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // Answers the picker as if the user had chosen the source file.
        shadowOf(recorder).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(source)));
        Intent trim = shadowOf(recorder).getNextStartedActivity();
        assertEquals(10, trim.getIntExtra("maxDuration", 0));

        VideoTrimActivity trimmer = (VideoTrimActivity) start(trim);
        TextureView preview = trimmer.findViewById(R.id.video_textureview);
        // Calling the texture listener directly runs the trim screen's surface-ready set-up.
        preview.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 1080, 1080);
        settle();
        // A selection from 30 to 60 must show "3.0" as the trimmed length, matching the 3 s the
        // output header is checked for.
        trimmer.SeekBarValueChanged(30, 60, 0);
        assertEquals("3.0", ((android.widget.TextView) trimmer.findViewById(R.id.video_tailor_time_real)).getText().toString());
        trimmer.findViewById(R.id.draft_nextBtn).performClick();
        // The path sits on trimmer.task.importTask.output; any rename of those fields breaks this
        // lookup.
        String output = (String) field(field(field(trimmer, "task"), "importTask"), "output");
        knownVideo(output, 3);
        // Waits up to 10 s: each pass runs the callbacks posted to the main looper, then sleeps 20
        // ms to give background work time. If the time runs out with done still null, done[0]
        // throws and the test fails.
        long end = System.currentTimeMillis() + 10000;
        while ((done == null || !trimmer.isFinishing()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(output, done[0]);
        MovieHeaderBox header = new IsoFile(output).getMovieBox().getMovieHeaderBox();
        // Length in seconds is duration over timescale, for example 3000 / 1000 = 3.0, and must
        // fall within 0.1 of 3.
        assertEquals(3.0, (double) header.getDuration() / header.getTimescale(), 0.1);
        assertTrue(new File(done[1]).length() > 0);
        // The size reported to the listener must be the text "3000".
        assertEquals("3000", done[2]);
        assertTrue(trimmer.isFinishing());
    }
}
