/*
 * Checks the drafts screen. A post saved with tv_save on ReleaseActivity appears as the only
 * draft; it can be published again through MainActivity's upload, or deleted after a confirmation.
 * Both paths must leave DraftUtil.readDraft empty and the video file deleted.
 */
package com.jalrodex.babytime.main.mine.draft;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalrodex.babytime.R;
import com.jalrodex.babytime.record.release.ReleaseActivity;
import com.jalrodex.babytime.record.release.ReleaseTestBase;
import com.jalrodex.babytime.record.release.kid.ReleaseKidEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DraftActivityTest extends ReleaseTestBase {

    private DraftActivity saveDraftAndOpenDrafts(String phone) throws Exception {
        setUpParent(phone);
        ReleaseActivity release = openRelease();
        release.onEvent(new ReleaseKidEvent(baby.babyId, baby.name, ""));
        tap(release, R.id.tv_save);
        DraftActivity drafts = (DraftActivity) start(new Intent(Intent.ACTION_VIEW, Uri.parse("jalrodex://releaseDraft")));
        RecyclerView rv = drafts.findViewById(R.id.rv_draft);
        // The RecyclerView is measured and laid out by hand at 1080 by 2000 so it creates child
        // views that getChildCount and row can see.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 2000);
        assertEquals(1, rv.getChildCount());
        return drafts;
    }

    private static View row(DraftActivity drafts) {
        // Reads a laid-out child, so saveDraftAndOpenDrafts must have run first.
        return ((RecyclerView) drafts.findViewById(R.id.rv_draft)).getChildAt(0);
    }

    /** A saved draft is listed and published again through the home tab's upload. */
    @Test
    public void publishDraftAgain() throws Exception {
        DraftActivity drafts = saveDraftAndOpenDrafts("13800070011");
        tap(row(drafts).findViewById(R.id.tv_release));
        Intent toMain = shadowOf(drafts).getNextStartedActivity();
        assertEquals("release_re_upload", toMain.getStringExtra("new_intent_key"));
        // Passing the intent to main starts the same upload path a fresh submit uses.
        main.newIntent(toMain);
        waitFor(() -> postOf(user) != null && DraftUtil.readDraft().isEmpty());
        assertEquals(baby.babyId, postOf(user).babyId);
        // Once published, the local video file is gone.
        assertFalse(video.exists());
    }

    /** Delete (after the confirmation) removes the draft and its files. */
    @Test
    public void deleteDraft() throws Exception {
        DraftActivity drafts = saveDraftAndOpenDrafts("13800070012");
        // Tapping the row opens a manage dialog; its delete entry then asks for confirmation in an
        // AlertDialog.
        tap(row(drafts));
        View manage = ShadowDialog.getLatestDialog().findViewById(R.id.ll_manage);
        assertNotNull(manage);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete));
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button confirms, and settle lets the deletion finish.
        settle();
        assertTrue(DraftUtil.readDraft().isEmpty());
        assertFalse(video.exists());
    }
}
