/*
 * Tests for a child's detail page, opened by route with a babyId query parameter. It shows a
 * header, posts filtered by visibility, a follow or edit action, a column switch and a fans list.
 * Each test seeds Store with users, a baby and posts before opening the page. open and post are
 * reused by the create and edit tests.
 */
package com.jalrodex.babytime.record.kid.detail;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.jalrodex.babytime.AppTest;
import com.jalrodex.babytime.R;
import com.jalrodex.babytime.record.kid.edit.EditKidActivity;
import com.jalrodex.stub.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class KidDetailActivityTest extends AppTest {

    /**
     * The route becomes the data URI of an ACTION_VIEW intent, so the screen is chosen from the
     * route as the app would choose it.
     */
    public static Activity open(String route) throws Exception {
        return start(new Intent(Intent.ACTION_VIEW, Uri.parse(route)));
    }

    public static Store.Post post(Store.Baby b, Store.User by, int visible, String content) {
        Store.Post p = new Store.Post();
        // Each post gets a fresh id from the store and is keyed by it in posts. The cover is empty
        // and the time is now.
        p.feedId = Store.get().newId();
        p.babyId = b.babyId;
        p.userId = by.userId;
        p.visible = visible;
        p.content = content;
        p.cover = "";
        p.time = System.currentTimeMillis();
        Store.get().posts.put(p.feedId, p);
        return p;
    }

    @Test
    public void followTheChildSwitchColumnsAndSeeItsFans() throws Exception {
        Store.User mum = Store.get().addUser("13600000001", "Mum", null);
        Store.Baby b = Store.get().addBaby(mum, "Lele", "2020-01-02", "妈妈");
        // Posted with visible 1 and 2. The fan, who is not a member, should see only the first.
        post(b, mum, 1, "first steps");
        post(b, mum, 2, "family only");
        // Mum is added without signing in, so the viewer is Fan and the page shows the follow
        // action.
        Store.User fan = signIn("13600000002", "Fan");
        Activity a = open("jalrodex://kidDetail?babyId=" + b.babyId);
        RecyclerView rv = ((com.jalrodex.common.widget.PtrRecyclerView) a.findViewById(R.id.prv_kid_detail)).getRefreshContentView();
        assertTrue(texts(rv).containsAll(java.util.Arrays.asList("Lele", "+关注", "1", "全部年龄")));
        // Scrolling to position 1 binds the first post row so its text can be read.
        rv.scrollToPosition(1);
        settle();
        assertTrue(texts(rv).contains("first steps"));
        assertFalse(texts(rv).contains("family only"));
        // Scrolling back to 0 reattaches the header, so findViewById can reach the follow view
        // below.
        rv.scrollToPosition(0);
        settle();

        rv.findViewById(R.id.tv_attention).performClick();
        settle();
        // Following records the fan on the baby and changes the header label.
        assertTrue(b.fans.contains(fan.userId));
        assertTrue(texts(rv).contains("已关注"));

        rv.findViewById(R.id.ll_more_row).performClick();
        settle();
        // The more-row click switches the grid to 3 columns.
        assertEquals(3, ((StaggeredGridLayoutManager) rv.getLayoutManager()).getSpanCount());

        rv.findViewById(R.id.ll_fans).performClick();
        // The fans list is a separate screen started from the detail page, and it lists the user
        // who just followed.
        Activity fans = start(shadowOf(a).getNextStartedActivity());
        assertTrue(texts(fans.getWindow().getDecorView()).contains("Fan"));
    }

    @Test
    public void aParentSeesEditInsteadOfFollow() throws Exception {
        Store.User dad = signIn("13600000003", "Dad");
        Store.Baby b = Store.get().addBaby(dad, "Dudu", "2021-05-06", "爸爸");
        Activity a = open("jalrodex://kidDetail?babyId=" + b.babyId);
        // The owner gets the same view id as the follow button, but with the edit label.
        View edit = a.findViewById(R.id.tv_attention);
        assertEquals("修改", ((android.widget.TextView) edit).getText().toString());
        edit.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(EditKidActivity.class.getName(), next.getComponent().getClassName());
        // The edit screen receives the baby through the babyId extra.
        assertEquals(b.babyId, next.getStringExtra("babyId"));
    }
}
