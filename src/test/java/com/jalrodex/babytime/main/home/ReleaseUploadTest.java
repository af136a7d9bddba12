/*
 * Exercises the background upload queue behind the home tab. A post submitted from ReleaseActivity
 * becomes a draft, and the resulting intent is handed to MainActivity.newIntent. The draft's
 * taskStatus then moves through the states in the class comment until the post exists and
 * DraftUtil.readDraft is empty. The tests force a cancelled upload, a publish that fails after the
 * video was stored, a second task queued behind the first, and tasks restored from preferences on
 * a fresh launch.
 */
package com.jalrodex.babytime.main.home;

import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;

import com.jalrodex.babytime.R;
import com.jalrodex.babytime.main.mine.draft.DraftUtil;
import com.jalrodex.babytime.record.release.ReleaseActivity;
import com.jalrodex.babytime.record.release.ReleaseTestBase;
import com.jalrodex.babytime.record.release.kid.ReleaseKidEvent;
import com.jalrodex.common.util.Preferences;
import com.jalrodex.stub.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The task states of the background upload: 1 uploading, 2 waiting, 3 uploaded, 4 failed or cancelled, 6 publish failed. */
@RunWith(RobolectricTestRunner.class)
public class ReleaseUploadTest extends ReleaseTestBase {

    /**
     * The child arrives through ReleaseKidEvent as if picked on the child screen. The returned
     * intent is the one ReleaseActivity started toward the main screen, and it must be passed to
     * main.newIntent for the upload to begin.
     */
    private Intent submit(String babyId) throws Exception {
        ReleaseActivity release = openRelease();
        release.onEvent(new ReleaseKidEvent(babyId, "", ""));
        tap(release, R.id.tv_release);
        return shadowOf(release).getNextStartedActivity();
    }

    /**
     * Counts only posts whose userId is this test's user, so posts by anyone else in the Store are
     * ignored.
     */
    private int posts() {
        int n = 0;
        for (Store.Post p : Store.get().posts.values()) {
            n += user.userId.equals(p.userId) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void cancelledUploadIsRetriedFromItsRow() throws Exception {
        setUpParent("13800070021");
        Intent task = submit(baby.babyId);
        // The static flag makes the upload cancel, giving status 4 instead of a post; it is set
        // after submit so that it applies when newIntent starts the upload.
        TabHomeFragment.isQiniuCancel = true;
        main.newIntent(task);
        waitFor(() -> draft(0).getTaskStatus() == 4);
        View row = releaseRow(home());
        assertEquals(View.VISIBLE, row.findViewById(R.id.ll_re_upload).getVisibility());
        tap(row.findViewById(R.id.ll_re_upload));
        waitFor(() -> posts() == 1 && DraftUtil.readDraft().isEmpty());
    }

    @Test
    public void failedPublishIsRetriedWithoutUploadingAgain() throws Exception {
        setUpParent("13800070022");
        // A fresh id with no child behind it lets the video upload while the publish fails, giving
        // status 6 with getVideo already set.
        String laterBaby = Store.get().newId();
        main.newIntent(submit(laterBaby));
        waitFor(() -> draft(0).getTaskStatus() == 6);
        assertNotNull(draft(0).getVideo());
        // The file count taken before the retry must not grow, which shows the stored video is
        // reused and only the publish runs again.
        int files = Store.get().files.size();
        Store.Baby b = new Store.Baby();
        b.babyId = laterBaby;
        b.ownerId = user.userId;
        b.name = "后来的宝宝";
        // The child is added only now, so the retried publish can succeed.
        Store.get().babies.put(b.babyId, b);
        tap(releaseRow(home()).findViewById(R.id.ll_re_upload));
        waitFor(() -> posts() == 1 && DraftUtil.readDraft().isEmpty());
        assertEquals(files, Store.get().files.size());
    }

    @Test
    public void secondPostWaitsForTheFirst() throws Exception {
        setUpParent("13800070023");
        Intent first = submit(baby.babyId);
        // A new video file replaces the field, so the second draft carries its own content.
        video = write(new File(video.getParent(), "second.mp4"), "second video");
        Intent second = submit(baby.babyId);
        // Submitted before the first task has been handed to main, the second draft waits with
        // status 2.
        assertEquals(2, draft(1).getTaskStatus());
        main.newIntent(first);
        main.newIntent(second);
        waitFor(() -> posts() == 2 && DraftUtil.readDraft().isEmpty());
    }

    @Test
    public void tasksLeftFromTheLastRunNeedARetry() throws Exception {
        setUpParent("13800070024");
        Preferences.putString("release_draft_data", "{\"draftBeanList\":["
                + "{\"time\":\"a\",\"taskStatus\":1,\"showHome\":true,\"userId\":\"" + user.userId + "\"},"
                + "{\"time\":\"b\",\"taskStatus\":2,\"showHome\":true,\"userId\":\"" + user.userId + "\"},"
                + "{\"time\":\"c\",\"taskStatus\":3,\"showHome\":true,\"userId\":\"" + user.userId + "\"}]}");
        // A newly built MainActivity reads the saved drafts back, as on a fresh launch.
        main = org.robolectric.Robolectric.buildActivity(com.jalrodex.babytime.main.MainActivity.class).setup();
        settle();
        // Restored tasks map states 1 (uploading) and 2 (waiting) to 4, and 3 (uploaded) to 6 at
        // 100 percent progress, so each one must be retried from its row.
        assertEquals(4, draft(0).getTaskStatus());
        assertEquals(4, draft(1).getTaskStatus());
        assertEquals(6, draft(2).getTaskStatus());
        assertEquals(100, draft(2).getUploadProgress());
    }
}
