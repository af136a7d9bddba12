/*
 * Drives the video recorder opened from the main screen. Touches on the record button are held for
 * set times on the paused main looper, and then stop hands the result to the completion listener
 * given to startRecorder. The listener copies its three arguments into done, which the test reads
 * afterwards. A second test checks the licence result that the recorder fetches when it opens.
 */
package com.jalrodex.babytime.recorder;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.duanqu.qupai.license.LicenseImpl;
import com.duanqu.qupai.license.LicenseType;
import com.jalrodex.babytime.AppTest;
import com.jalrodex.babytime.R;
import com.jalrodex.babytime.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RecordActivityTest extends AppTest {
    /**
     * Stays null until the listener fires. JUnit makes a new instance per test, so it never
     * carries over.
     */
    private String[] done;

    private RecordActivity openRecorder() throws Exception {
        MainActivity main = (MainActivity) launch();
        // The listener is the only route for the recorder's output, so it is stored before the
        // screen starts.
        RecordActivity.startRecorder(main, 10, 500000, true, new OnRecordVideoCompletionListener() {
            @Override
            public void onCompletionListener(String videoPath, String coverPath, long size) {
                done = new String[]{videoPath, coverPath, String.valueOf(size)};
            }
        });
        // startRecorder records an intent from main, and start() builds the recorder from it.
        return (RecordActivity) start(shadowOf(main).getNextStartedActivity());
    }

    private static void hold(View button, long ms) {
        long t = SystemClock.uptimeMillis();
        // Both events share the down time t, and the up event's time is t + ms, so the press lasts
        // exactly the looper time that passed.
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // Advances the main looper's clock by the hold length, so timed work runs as if the button
        // were being held.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        button.dispatchTouchEvent(MotionEvent.obtain(t, t + ms, MotionEvent.ACTION_UP, 0, 0, 0));
        // A further 600 ms lets the segment finish after release.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** Records two held segments and stops: the listener gets the joined video, its cover and the length. */
    @Test
    public void recordSegmentsAndStop() throws Exception {
        signIn("13800070041", "录像");
        RecordActivity recorder = openRecorder();
        View stop = recorder.findViewById(R.id.stop_record);
        hold(recorder.findViewById(R.id.start), 1000);
        hold(recorder.findViewById(R.id.start), 1000);
        assertTrue(stop.isEnabled());
        assertEquals(View.VISIBLE, recorder.findViewById(R.id.delete).getVisibility());
        String shown = ((TextView) recorder.findViewById(R.id.time_text)).getText().toString();
        // The time text ends in a quote mark. Once that is stripped, it must read at least 2 after
        // two one-second holds.
        assertTrue(shown, Float.parseFloat(shown.replace("\"", "")) >= 2);
        stop.performClick();
        // One second of looper time lets the segments be joined and the listener called.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotNull(done);
        assertTrue(new File(done[0]).length() > 0);
        assertTrue(new File(done[1]).exists());
        // 2000 matches the two 1000 ms holds.
        assertTrue(Long.parseLong(done[2]) >= 2000);
        assertTrue(recorder.isFinishing());
    }

    /** The recorder asks the licence server, which refuses: the licence is kept as invalid and fails the check. */
    @Test
    public void licenceIsRefused() throws Exception {
        RecordActivity recorder = openRecorder();
        LicenseImpl licence = new LicenseImpl(recorder);
        // Uses a 15-second wall-clock limit, because the answer comes from work outside the main
        // looper.
        long end = System.currentTimeMillis() + 15000;
        while (licence.getLicenseMessage() == null && System.currentTimeMillis() < end) {
            settle();
            // Sleeping gives that work real time, since settle alone only runs the main looper.
            Thread.sleep(20);
        }
        // If no message came within the limit, getLicenseMessage() is still null, and this line
        // fails the test with an exception.
        assertEquals(LicenseType.invalid, licence.getLicenseMessage().getLicenseType());
        assertFalse(licence.isLicenseCompletion());
    }
}
