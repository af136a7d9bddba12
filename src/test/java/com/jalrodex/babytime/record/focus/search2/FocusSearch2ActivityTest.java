/*
 * Robolectric test of the follow-search screen, whose ViewPager has a children page and a users
 * page sharing one search box. The query is entered with SearchActivityTest.search, and after each
 * settle the test checks the Store's fans and followedUsers to see that a child was followed and a
 * user followed and then unfollowed.
 */
package com.jalrodex.babytime.record.focus.search2;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import com.jalrodex.babytime.AppTest;
import com.jalrodex.babytime.People;
import com.jalrodex.babytime.R;
import com.jalrodex.common.widget.PtrRecyclerView;
import com.jalrodex.stub.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.jalrodex.babytime.record.search.SearchActivityTest.search;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FocusSearch2ActivityTest extends AppTest {

    @Test
    public void followingSearchFindsChildrenAndUsersAndFollowsThem() throws Exception {
        Store.User me = signIn("13800008071", "Fan");
        Store.User ben = Store.get().addUser("13800008072", "Benny", null);
        Store.Baby max = People.baby(ben, "Maxine");
        // Both names contain "max", so the query matches one child of another user and one of the
        // signed-in user.
        People.baby(me, "Maxwell");

        FocusSearch2Activity activity = (FocusSearch2Activity) start(new Intent(Intent.ACTION_VIEW, Uri.parse("jalrodex://focusSearch2")));
        EditText box = activity.findViewById(R.id.et_search);
        search(box, "max");
        PtrRecyclerView kids = activity.findViewById(R.id.rv_nearby_list);
        assertTrue(texts(kids).contains("Maxine") && texts(kids).contains("Maxwell"));
        // my own child can't be followed: only one follow button
        assertEquals(1, texts(kids).stream().filter("关注"::equals).count());
        // Row 0 holds the followable child, whose fans are checked below.
        kids.getRefreshContentView().getChildAt(0).findViewById(R.id.tv_user_kid_follow).performClick();
        settle();
        assertTrue(max.fans.contains(me.userId));
        assertTrue(texts(kids).contains("取消关注"));

        ((ViewPager) activity.findViewById(R.id.view_pager_search)).setCurrentItem(1);
        // On page 1 the same box searches users.
        search(box, "benn");
        PtrRecyclerView users = activity.findViewById(R.id.rv_user_list);
        assertTrue(texts(users).contains("Benny"));
        // Row 1 carries Benny's follow button; pressing it a second time toggles the follow off.
        users.getRefreshContentView().getChildAt(1).findViewById(R.id.tv_user_follow).performClick();
        settle();
        assertTrue(Store.get().followedUsers.get(me.userId).contains(ben.userId));
        users.getRefreshContentView().getChildAt(1).findViewById(R.id.tv_user_follow).performClick();
        settle();
        assertFalse(Store.get().followedUsers.get(me.userId).contains(ben.userId));
    }
}
