/*
 * Checks the list of users the signed-in user follows. Both followed users are listed, and tapping
 * a row opens that user's page. Unfollowing takes effect only after the confirmation dialog's
 * positive button, and it removes the user from both the Store and the list.
 */
package com.jalrodex.babytime.record.setting.myfocus;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

import com.jalrodex.babytime.AppTest;
import com.jalrodex.babytime.R;
import com.jalrodex.common.widget.PtrRecyclerView;
import com.jalrodex.stub.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FriendsActivityTest extends AppTest {

    @Test
    public void listsFollowedUsersAndUnfollowsAfterConfirming() throws Exception {
        Store.User me = signIn("13800008021", "Fan");
        Store.User ann = Store.get().addUser("13800008022", "Ann", null);
        Store.User bob = Store.get().addUser("13800008023", "Bob", null);
        // setOf gives the follow set for this user id. Both follows exist before the screen
        // starts, so the first load lists them.
        Store.setOf(Store.get().followedUsers, me.userId).add(ann.userId);
        Store.setOf(Store.get().followedUsers, me.userId).add(bob.userId);

        FriendsActivity activity = (FriendsActivity) start(new Intent(Intent.ACTION_VIEW, Uri.parse("jalrodex://myFocusFriends")));
        PtrRecyclerView list = activity.findViewById(R.id.rv_my_focus_friend);
        assertTrue(texts(list).contains("Ann") && texts(list).contains("Bob"));

        // Row 0 is Ann's, as the started intent shows, and a tap on the row body opens her user
        // page.
        list.getRefreshContentView().getChildAt(0).performClick();
        assertEquals("jalrodex://userInfo?userId=" + ann.userId, shadowOf(activity).getNextStartedActivity().getDataString());
        // The follow button on the same row asks for confirmation first.
        list.getRefreshContentView().getChildAt(0).findViewById(R.id.tv_friend_follow).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the unfollow request finish and the list refresh before the checks.
        settle();
        assertFalse(Store.get().followedUsers.get(me.userId).contains(ann.userId));
        assertFalse(texts(list).contains("Ann"));
        assertTrue(texts(list).contains("Bob"));
    }
}
