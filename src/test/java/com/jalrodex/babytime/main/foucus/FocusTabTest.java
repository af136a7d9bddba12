/*
 * Covers the follow tab and the follow list. A child counts as followed when the user's id is in
 * its fans set, and the follow tab lists only posts of such children. The tab's search field,
 * found inside the list, narrows those posts by text. The second test opens MyFocusActivity from
 * the follow tab and unfollows a child from its row, which must both clear the fans entry and
 * remove the row.
 */
package com.jalrodex.babytime.main.foucus;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.jalrodex.babytime.AppTest;
import com.jalrodex.babytime.People;
import com.jalrodex.babytime.R;
import com.jalrodex.babytime.main.MainActivity;
import com.jalrodex.babytime.record.myfocus.MyFocusActivity;
import com.jalrodex.common.widget.PtrRecyclerView;
import com.jalrodex.stub.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FocusTabTest extends AppTest {

    @Test
    public void focusTabShowsPostsOfFollowedChildrenAndSearchesThem() throws Exception {
        Store.User me = signIn("13800008001", "Fan");
        // People.baby and People.post add a child owned by a new user and a post of that child;
        // Lily only becomes followed through the fans entry on the next line.
        Store.Baby lily = People.baby(Store.get().addUser("13800008002", "Mom", null), "Lily");
        lily.fans.add(me.userId);
        Store.Post steps = People.post(lily, "first steps");
        People.post(lily, "birthday cake");
        // Tom is owned by another user and never gets a fan, so his post is the control that must
        // stay out of the list.
        People.post(People.baby(Store.get().addUser("13800008003", "Dad", null), "Tom"), "not followed");

        MainActivity activity = (MainActivity) launch();
        activity.selectTab(MainActivity.TAB_FOCUS);
        settle();
        PtrRecyclerView list = activity.findViewById(R.id.rv_focus_kid);
        List<String> shown = texts(list);
        assertTrue(shown.contains("first steps") && shown.contains("birthday cake") && shown.contains("Lily"));
        assertFalse(shown.contains("not followed"));

        TextView search = list.findViewById(R.id.et_search);
        search.setText("steps");
        // Firing IME_ACTION_SEARCH is what submits the typed query; settle then lets the filtered
        // reload finish.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        assertTrue(texts(list).contains("first steps"));
        assertFalse(texts(list).contains("birthday cake"));

        // Child 1, not child 0, of the content view is expected to be the first post, and after
        // the search it must open the feed of "first steps".
        list.getRefreshContentView().getChildAt(1).performClick();
        assertEquals("jalrodex://kidContent?feedId=" + steps.feedId, shadowOf(activity).getNextStartedActivity().getDataString());
        search.performClick();
        assertEquals("jalrodex://focusSearch2", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void myFocusListsFollowedChildrenAndUnfollows() throws Exception {
        Store.User me = signIn("13800008011", "Fan");
        Store.User mom = Store.get().addUser("13800008012", "Mom", null);
        Store.Baby lily = People.baby(mom, "Lily");
        Store.Baby tom = People.baby(mom, "Tom");
        lily.fans.add(me.userId);
        tom.fans.add(me.userId);

        MainActivity main = (MainActivity) launch();
        main.selectTab(MainActivity.TAB_FOCUS);
        settle();
        main.findViewById(R.id.tv_focus_search).performClick();
        Intent route = shadowOf(main).getNextStartedActivity();
        MyFocusActivity activity = (MyFocusActivity) start(route);
        PtrRecyclerView list = activity.findViewById(R.id.rv_my_focus_kid);
        assertTrue(texts(list).contains("Lily") && texts(list).contains("Tom"));

        // Row 0 is expected to be Lily, the first followed child that was added.
        View lilyRow = list.getRefreshContentView().getChildAt(0);
        lilyRow.findViewById(R.id.tv_user_kid_follow).performClick();
        settle();
        // Unfollowing writes through to the Store, and after settle the list has dropped the row
        // while Tom's row stays.
        assertFalse(lily.fans.contains(me.userId));
        assertFalse(texts(list).contains("Lily"));
        assertTrue(texts(list).contains("Tom"));
    }
}
