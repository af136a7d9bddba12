/*
 * Drives publishing a recorded video end to end under Robolectric. The release screen hands a
 * draft to the main screen by intent, and the main screen's home tab uploads the files and creates
 * the post in the Store. One test follows a full submit. The other saves a local draft and checks
 * that releasing without a child is refused. Both depend on setUpParent in the base class for the
 * parent, the child, the files and the running main activity.
 */
package com.jalrodex.babytime.record.release;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.jalrodex.babytime.R;
import com.jalrodex.babytime.main.MainActivity;
import com.jalrodex.babytime.main.mine.draft.DraftListBean;
import com.jalrodex.babytime.main.mine.draft.DraftUtil;
import com.jalrodex.babytime.record.release.kid.ReleaseKidActivity;
import com.jalrodex.common.widget.PtrRecyclerView;
import com.jalrodex.stub.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReleaseActivityTest extends ReleaseTestBase {

    /** Writes the post, picks the child on the child screen, submits; the home tab uploads and publishes it. */
    @Test
    public void writeSubmitUploadAndPublish() throws Exception {
        setUpParent("13800070001");
        // Read before publishing because the recorded file is gone once the upload completes, as
        // the last assertion checks.
        byte[] videoBytes = Files.readAllBytes(video.toPath());
        ReleaseActivity release = openRelease();
        tap(release, R.id.ll_release_select_kid);
        Intent kidRoute = shadowOf(release).getNextStartedActivity();
        // No child is chosen yet, so the route carries the literal text null as babyId.
        assertEquals("jalrodex://releaseKid?babyId=null", kidRoute.getDataString());
        ReleaseKidActivity kid = (ReleaseKidActivity) start(kidRoute);
        PtrRecyclerView kids = kid.findViewById(R.id.rv_release_kid);
        // Measuring and laying out the list makes it bind rows as child views, so getChildAt(0)
        // has something to tap.
        kids.getRefreshContentView().measure(0, 0);
        kids.getRefreshContentView().layout(0, 0, 1080, 2000);
        tap(kids.getRefreshContentView().getChildAt(0));
        // Picking a row closes the child screen, and the child's name shows up on the release
        // screen.
        assertTrue(kid.isFinishing());
        assertEquals(baby.name, ((TextView) release.findViewById(R.id.tv_release_baby)).getText().toString());
        ((EditText) release.findViewById(R.id.et_release_desc)).setText("第一次走路");
        tap(release, R.id.tv_release);

        Intent toMain = shadowOf(release).getNextStartedActivity();
        assertEquals("release_submit", toMain.getStringExtra("new_intent_key"));
        DraftListBean.DraftBean draft = (DraftListBean.DraftBean) toMain.getSerializableExtra("release_submit_draft");
        // The submitted draft has status 1 and is already saved as the only draft before any
        // upload starts.
        assertEquals(1, draft.getTaskStatus());
        assertEquals(1, DraftUtil.readDraft().size());

        // Handing the intent to the main activity starts the upload. waitFor runs the looper until
        // the post exists and the saved drafts are empty.
        main.newIntent(toMain);
        waitFor(() -> postOf(user) != null && DraftUtil.readDraft().isEmpty());
        Store.Post post = postOf(user);
        assertEquals("第一次走路", post.content);
        assertEquals(baby.babyId, post.babyId);
        // cateId 1 and visible 1 are the main category and default visibility from the config that
        // setUpParent stores.
        assertEquals("1", post.cateId);
        assertEquals(1, post.visible);
        // The key is the last path segment of the video URL without its extension, for example
        // .../42.mp4 gives 42. That key indexes the uploaded bytes in the Store.
        String key = post.video.substring(post.video.lastIndexOf('/') + 1).replaceFirst("\\..*$", "");
        assertArrayEquals(videoBytes, Store.get().files.get(key).data);
        assertTrue(post.cover.startsWith("http://app.shop.example"));
        assertFalse(video.exists());
    }

    /** Save keeps the post as a local draft (status 4) and publishes nothing; release without a child is refused. */
    @Test
    public void saveAsDraftAndChildIsRequired() throws Exception {
        setUpParent("13800070002");
        ReleaseActivity release = openRelease();
        tap(release, R.id.tv_release);
        // With no child set, tapping release leaves the screen open.
        assertFalse(release.isFinishing());
        // Sets the child directly through the event the child screen would send, without opening
        // that screen.
        release.onEvent(new com.jalrodex.babytime.record.release.kid.ReleaseKidEvent(baby.babyId, baby.name, ""));
        tap(release, R.id.tv_save);
        Intent toMain = shadowOf(release).getNextStartedActivity();
        assertEquals("release_save_success", toMain.getStringExtra("new_intent_key"));
        // Saving writes the draft locally with status 4 and a cover, while the video file stays on
        // disk.
        assertEquals(4, draft(0).getTaskStatus());
        assertFalse(draft(0).isShowHome());
        assertNotNull(draft(0).getCover());
        assertTrue(new File(draft(0).getVideoPath()).exists());
        assertEquals(null, postOf(user));
    }
}
