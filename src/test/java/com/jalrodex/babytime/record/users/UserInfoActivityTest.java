/*
 * Drives another user's page. It covers following and unfollowing from the page header, plus
 * reporting, blocking and unblocking through the setting dialog, each checked in the Store. The
 * helpers open the page by deep link with the user's id, find the follow button in the list's
 * first row, and open the setting dialog from the title bar's right image. The second test shows
 * that a block removes follows in both directions and stops the blocked user from following again.
 */
package com.jalrodex.babytime.record.users;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import com.jalrodex.babytime.AppTest;
import com.jalrodex.babytime.People;
import com.jalrodex.babytime.R;
import com.jalrodex.babytime.util.UserConfig;
import com.jalrodex.common.widget.PtrRecyclerView;
import com.jalrodex.stub.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest extends AppTest {

    private static UserInfoActivity open(Store.User u) throws Exception {
        return (UserInfoActivity) start(new Intent(Intent.ACTION_VIEW, Uri.parse("jalrodex://userInfo?userId=" + u.userId)));
    }

    private static TextView followButton(UserInfoActivity activity) {
        return ((PtrRecyclerView) activity.findViewById(R.id.prv_user_mine)).getRefreshContentView()
                .getChildAt(0).findViewById(R.id.tv_pay_attention);
    }

    /** Opens the page's setting dialog and returns its view. */
    private static View settingDialog(UserInfoActivity activity) {
        activity.findViewById(R.id.title_bar_right_image).performClick();
        // The dialog is a fragment added on click; settling lets it attach so that getView()
        // returns its view.
        settle();
        // The fragment is found by a tag equal to UserInfoSettingFragment's simple class name.
        return ((DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(UserInfoSettingFragment.class.getSimpleName())).getView();
    }

    @Test
    public void userPageFollowsReportsAndBlocks() throws Exception {
        Store.User ann = Store.get().addUser("13800008031", "Ann", null);
        // Ann gets a baby, so the page has both her name and Lily to show.
        People.baby(ann, "Lily");
        Store.User me = signIn("13800008032", "Fan");

        UserInfoActivity activity = open(ann);
        PtrRecyclerView page = activity.findViewById(R.id.prv_user_mine);
        assertTrue(texts(page).contains("Ann") && texts(page).contains("Lily"));
        assertEquals("+关注", followButton(activity).getText().toString());
        // One click follows and a second unfollows; the label and the Store change together.
        followButton(activity).performClick();
        settle();
        assertEquals("已关注", followButton(activity).getText().toString());
        assertTrue(Store.get().followedUsers.get(me.userId).contains(ann.userId));
        followButton(activity).performClick();
        settle();
        assertEquals("+关注", followButton(activity).getText().toString());
        assertFalse(Store.get().followedUsers.get(me.userId).contains(ann.userId));

        settingDialog(activity).findViewById(R.id.tv_complaint).performClick();
        settle();
        // Exactly one report from me, naming only Ann.
        assertEquals(Collections.singletonList(ann.userId), Store.get().userReports.get(me.userId));

        // The dialog is reopened after each action, so its label reflects the new block state.
        View dialog = settingDialog(activity);
        assertEquals("加入黑名单", ((TextView) dialog.findViewById(R.id.tv_defriend)).getText().toString());
        dialog.findViewById(R.id.tv_defriend).performClick();
        settle();
        assertTrue(Store.get().blocked.get(me.userId).contains(ann.userId));
        dialog = settingDialog(activity);
        assertEquals("移出黑名单", ((TextView) dialog.findViewById(R.id.tv_defriend)).getText().toString());
        dialog.findViewById(R.id.tv_defriend).performClick();
        settle();
        assertFalse(Store.get().blocked.get(me.userId).contains(ann.userId));
    }

    @Test
    public void aBlockedUserLosesTheFollowsAndCannotFollowAgain() throws Exception {
        Store.User ann = Store.get().addUser("13800008041", "Ann", null);
        Store.User me = Store.get().addUser("13800008042", "Fan", null);
        Store.setOf(Store.get().followedUsers, me.userId).add(ann.userId);
        Store.setOf(Store.get().followedUsers, ann.userId).add(me.userId);

        // Ann is signed in by setting her id and sign directly, so she is the one blocking me from
        // my page.
        UserConfig.setUserInfo(ann.userId, ann.sign);
        settingDialog(open(me)).findViewById(R.id.tv_defriend).performClick();
        settle();
        // The block removed both follow links: mine to Ann and Ann's to me.
        assertFalse(Store.get().followedUsers.get(me.userId).contains(ann.userId));
        assertFalse(Store.get().followedUsers.get(ann.userId).contains(me.userId));

        // Switches back to me to view Ann's page.
        UserConfig.setUserInfo(me.userId, me.sign);
        UserInfoActivity page = open(ann);
        assertEquals("+关注", followButton(page).getText().toString());
        // Following someone who has blocked me leaves both the label and the Store unchanged.
        followButton(page).performClick();
        settle();
        assertEquals("+关注", followButton(page).getText().toString());
        assertFalse(Store.get().followedUsers.get(me.userId).contains(ann.userId));
    }
}
