/*
 * Checks the search screens. A keyword submitted with the keyboard's search action fills the user,
 * tag and child lists of the search pager, and the follow buttons there update the Store. A second
 * test covers users with isHide set: they are listed only for accounts they follow. It also checks
 * that an empty keyword clears the user list. All data is built in the Store before the search
 * screen is started from its jalrodex route.
 */
package com.jalrodex.babytime.record.search;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.jalrodex.babytime.AppTest;
import com.jalrodex.babytime.People;
import com.jalrodex.babytime.R;
import com.jalrodex.babytime.record.search.tag.SearchTagsActivity;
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
public class SearchActivityTest extends AppTest {

    public static void search(EditText box, String keyword) {
        // The editor action fires the search the way the keyboard's search key would, and settle
        // runs the load on the main looper.
        box.setText(keyword);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
    }

    static PtrRecyclerView list(android.app.Activity activity, int id) {
        return activity.findViewById(id);
    }

    @Test
    public void searchFindsUsersTagsAndChildrenAndFollowsThem() throws Exception {
        Store.User me = signIn("13800008051", "Fan");
        Store.User ann = Store.get().addUser("13800008052", "Annie", null);
        Store.Baby lily = People.baby(ann, "Lilian");
        People.post(lily, "park #sunny# day");
        People.post(lily, "rainy");

        SearchActivity activity = (SearchActivity) start(new Intent(Intent.ACTION_VIEW, Uri.parse("jalrodex://searchHome")));
        EditText box = activity.findViewById(R.id.et_search);
        search(box, "anni");
        PtrRecyclerView users = list(activity, R.id.rv_user_list);
        assertTrue(texts(users).contains("Annie"));
        // Child 1 is Annie's row. Its follow button adds her to the searcher's followed set and
        // relabels the button 已关注.
        users.getRefreshContentView().getChildAt(1).findViewById(R.id.tv_user_follow).performClick();
        settle();
        assertTrue(Store.get().followedUsers.get(me.userId).contains(ann.userId));
        assertTrue(texts(users).contains("已关注"));
        users.getRefreshContentView().getChildAt(1).performClick();
        assertEquals("jalrodex://userInfo?userId=" + ann.userId, shadowOf(activity).getNextStartedActivity().getDataString());

        ViewPager pager = activity.findViewById(R.id.view_pager_search);
        // Page 1 holds the tag list, where both of Lilian's post texts appear.
        pager.setCurrentItem(1);
        settle();
        List<String> tags = texts(list(activity, R.id.rv_tag_list));
        assertTrue(tags.contains("park #sunny# day") && tags.contains("rainy"));
        // The top bar opens a separate tag search. There the keyword sunny keeps only the post
        // whose text holds #sunny#.
        activity.findViewById(R.id.fl_search_top).performClick();
        SearchTagsActivity tagSearch = (SearchTagsActivity) start(shadowOf(activity).getNextStartedActivity());
        search((EditText) tagSearch.findViewById(R.id.et_search), "sunny");
        tags = texts(list(tagSearch, R.id.rv_tag_list));
        assertTrue(tags.contains("park #sunny# day") && !tags.contains("rainy"));

        // Page 2 lists children, and the search runs again from the same box.
        pager.setCurrentItem(2);
        search(box, "lili");
        PtrRecyclerView kids = list(activity, R.id.rv_nearby_list);
        assertTrue(texts(kids).contains("Lilian") && texts(kids).contains("+关注"));
        kids.getRefreshContentView().getChildAt(0).findViewById(R.id.tv_user_kid_follow).performClick();
        settle();
        assertTrue(lily.fans.contains(me.userId));
        assertTrue(texts(kids).contains("已关注"));
        // A second tap on the same button unfollows, removing the searcher from the child's fans.
        kids.getRefreshContentView().getChildAt(0).findViewById(R.id.tv_user_kid_follow).performClick();
        settle();
        assertFalse(lily.fans.contains(me.userId));
    }

    @Test
    public void hiddenUsersAreFoundOnlyByThoseTheyFollowAndAnEmptyKeywordClears() throws Exception {
        Store.User me = signIn("13800008061", "Seeker");
        Store.User shy = Store.get().addUser("13800008062", "Shyone", null);
        Store.User friend = Store.get().addUser("13800008063", "Shyfriend", null);
        // Shyone is hidden with isHide 1 and follows only Shyfriend.
        shy.isHide = 1;
        Store.setOf(Store.get().followedUsers, shy.userId).add(friend.userId);

        SearchActivity activity = (SearchActivity) start(new Intent(Intent.ACTION_VIEW, Uri.parse("jalrodex://searchHome")));
        EditText box = activity.findViewById(R.id.et_search);
        search(box, "shy");
        PtrRecyclerView users = list(activity, R.id.rv_user_list);
        assertTrue(texts(users).contains("Shyfriend"));
        assertFalse(texts(users).contains("Shyone"));
        // After an empty keyword, the adapter holds a single item instead of the earlier results.
        search(box, "");
        assertEquals(1, users.getRefreshContentView().getAdapter().getItemCount());

        // Acting as Shyfriend, whom Shyone follows, the same keyword now finds Shyone.
        com.jalrodex.babytime.util.UserConfig.setUserInfo(friend.userId, friend.sign);
        search(box, "shy");
        assertTrue(texts(users).contains("Shyone"));
    }
}
