/*
 * Tests the home feed and supplies fixture helpers that other tests import. baby and post put
 * records straight into the Store, while row, firstOf and rows read a RecyclerView through its
 * adapter, making and binding a holder per position instead of relying on laid-out children. The
 * tests cover paging ten posts at a time newest first, filtering by a chosen child, the category
 * grid, and the three adverts, including the share from the last advert's web page.
 */
package com.jalrodex.babytime.main.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalrodex.babytime.AppTest;
import com.jalrodex.babytime.R;
import com.jalrodex.babytime.main.MainActivity;
import com.jalrodex.common.widget.PtrRecyclerView;
import com.jalrodex.stub.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TabHomeFragmentTest extends AppTest {

    /** A child of the user in the stand-in, born months ago in the city of the code. */
    public static Store.Baby baby(Store.User owner, String name, String adcode, int months) {
        Store.Baby b = new Store.Baby();
        b.babyId = Store.get().newId();
        b.name = name;
        b.avatar = "";
        b.adcode = adcode;
        b.ownerId = owner.userId;
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.add(java.util.Calendar.MONTH, -months);
        // Going back the given number of months and then one more day makes the child a full count
        // of months old rather than one day short of it.
        c.add(java.util.Calendar.DAY_OF_MONTH, -1);
        // The birthday is stored as a yyyy-MM-dd string in the default locale and time zone.
        b.birthday = new java.text.SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
        Store.get().babies.put(b.babyId, b);
        return b;
    }

    /** A public post of the child, made by its owner, at the time. */
    public static Store.Post post(Store.Baby b, String content, long time) {
        Store.Post p = new Store.Post();
        p.feedId = Store.get().newId();
        p.babyId = b.babyId;
        // The author is always the child's owner here; callers overwrite userId for posts by other
        // members, as the aunt's post below does.
        p.userId = b.ownerId;
        p.content = content;
        p.cover = "";
        // time decides feed order, and in the tests below a larger value is newer.
        p.time = time;
        Store.get().posts.put(p.feedId, p);
        return p;
    }

    /** The list's row at the position, made and bound as the RecyclerView does. */
    @SuppressWarnings("unchecked")
    public static View row(RecyclerView rv, int position) {
        RecyclerView.Adapter adapter = rv.getAdapter();
        // The holder is made for the position's own view type, so any kind of row can be fetched.
        // It is a new view outside the list, but the click listeners bound to it still fire on
        // performClick.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** The position of the list's first row of the view type. */
    public static int firstOf(RecyclerView rv, int viewType) {
        int position = 0;
        // No upper bound is checked, so the view type must be present in the adapter.
        while (rv.getAdapter().getItemViewType(position) != viewType) {
            position++;
        }
        return position;
    }

    /** The texts of the rows of one view type. */
    public static List<String> rows(RecyclerView rv, int viewType, int textId) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            if (rv.getAdapter().getItemViewType(i) == viewType) {
                // Every row is built anew just to be read, so this works for positions that are
                // not laid out.
                out.add(((TextView) row(rv, i).findViewById(textId)).getText().toString());
            }
        }
        return out;
    }

    @Test
    public void homeShowsMyChildsPostsNewestFirstAndPagesOnWithWp() throws Exception {
        Store.get().posts.clear();
        Store.User me = signIn("13900040001", "Home");
        Store.Baby kid = baby(me, "Dou", "110105", 20);
        for (int i = 1; i <= 12; i++) {
            // Times run from 1000 to 12000, so "day 12" is the newest.
            post(kid, "day " + i, 1000L * i);
        }
        Store.User aunt = Store.get().addUser("13900040002", "Aunt", null);
        kid.members.put(aunt.userId, "姑姑");
        // The aunt is made a member of the child first, and her post at time 500 is the oldest of
        // the 13.
        post(kid, "from aunt", 500L).userId = aunt.userId;

        MainActivity activity = (MainActivity) launch();
        TabHomeFragment home = (TabHomeFragment) activity.getTabFragment(MainActivity.TAB_HOME);
        RecyclerView rv = ((PtrRecyclerView) activity.findViewById(R.id.rv_discover)).getRefreshContentView();
        assertEquals("全国", ((TextView) activity.findViewById(R.id.tv_discover_location)).getText().toString());
        List<String> feeds = rows(rv, TabHomeAdapter.VIEW_TYPE_KID_CONTENT, R.id.tv_discover_content_desc);
        // A page holds 10 posts, "day 12" down to "day 3"; the other three come with the next
        // page.
        assertEquals(10, feeds.size());
        assertEquals("day 12", feeds.get(0));
        assertEquals("day 3", feeds.get(9));
        assertEquals("1条新消息", rows(rv, TabHomeAdapter.VIEW_TYPE_NEW_MSG, R.id.tv_discover_msg).get(0));
        assertEquals(2, rows(rv, TabHomeAdapter.VIEW_TYPE_TOPIC, R.id.tv_discover_topic_title).size());

        home.onPullUp();
        settle();
        feeds = rows(rv, TabHomeAdapter.VIEW_TYPE_KID_CONTENT, R.id.tv_discover_content_desc);
        // The second page adds "day 2", "day 1" and the aunt's post, which sorts last at time 500.
        assertEquals(13, feeds.size());
        assertEquals("from aunt", feeds.get(12));
        home.onPullUp();
        settle();
        // A further pull with nothing left must not duplicate rows.
        assertEquals(13, rows(rv, TabHomeAdapter.VIEW_TYPE_KID_CONTENT, R.id.tv_discover_content_desc).size());

        row(rv, firstOf(rv, TabHomeAdapter.VIEW_TYPE_KID_CONTENT)).performClick();
        // The first post row must open the feed of "day 12".
        assertEquals("jalrodex://kidContent?feedId=" + lastPost("day 12"), shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void aChildChosenShowsOnlyItsPostsAndTheCategoryGridOpensTheChannel() throws Exception {
        Store.get().posts.clear();
        Store.User me = signIn("13900040003", "Two");
        // A is 5 months old and B is 40, both with the same adcode, so only the child choice can
        // separate their posts.
        Store.Baby a = baby(me, "A", "310104", 5);
        Store.Baby b = baby(me, "B", "310104", 40);
        post(a, "of a", 1L);
        post(b, "of b", 2L);
        MainActivity activity = (MainActivity) launch();
        RecyclerView rv = ((PtrRecyclerView) activity.findViewById(R.id.rv_discover)).getRefreshContentView();
        ((android.view.ViewGroup) row(rv, firstOf(rv, TabHomeAdapter.VIEW_TYPE_KID_TYPE)).findViewById(R.id.hs_discover_kid_type)).getChildAt(1).performClick();
        // The strip's entry at index 1 is expected to be A; settle lets the filtered reload
        // finish.
        settle();
        // Joining the list's toString and stripping the brackets turns a one-element list into its
        // text, so this also fails if B's post remains.
        assertEquals("of a", rows(rv, TabHomeAdapter.VIEW_TYPE_KID_CONTENT, R.id.tv_discover_content_desc).toString().replaceAll("[\\[\\]]", ""));

        android.support.v4.view.ViewPager pager = row(rv, 0).findViewById(R.id.viewpager);
        FrameLayout page = new FrameLayout(activity);
        // instantiateItem needs a container, so a throwaway FrameLayout serves; page 0 is expected
        // to be a GridView.
        android.widget.GridView grid = (android.widget.GridView) pager.getAdapter().instantiateItem(page, 0);
        // getView with a null convertView builds the first cell fresh, and clicking it must open
        // category 1.
        grid.getAdapter().getView(0, null, grid).performClick();
        assertEquals("jalrodex://category?cateId=1", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void eachAdvertOnTheHomeTabOpensItsScreen() throws Exception {
        signIn("13900040005", "Advert");
        // Tencent.shared collects shares; it is cleared so that index 0 below is this test's QQ
        // share.
        com.tencent.tauth.Tencent.shared.clear();
        MainActivity activity = (MainActivity) launch();
        RecyclerView rv = ((PtrRecyclerView) activity.findViewById(R.id.rv_discover)).getRefreshContentView();
        android.support.v4.view.ViewPager pager = row(rv, firstOf(rv, TabHomeAdapter.VIEW_TYPE_ADVERTS)).findViewById(R.id.view_pager);
        assertEquals(3, pager.getAdapter().getCount());
        List<String> screens = new ArrayList<>();
        android.app.Activity last = null;
        for (int i = 0; i < 3; i++) {
            ((View) pager.getAdapter().instantiateItem(new FrameLayout(activity), i)).performClick();
            // Each started intent is launched so the class of its screen is recorded and the last
            // screen can be driven further.
            last = start(shadowOf(activity).getNextStartedActivity());
            screens.add(last.getClass().getSimpleName());
        }
        assertEquals(java.util.Arrays.asList("TopicActivity", "TopicListActivity", "WebShareViewActivity"), screens);
        com.tencent.smtt.sdk.WebView page = last.findViewById(R.id.web_share_view);
        // Only the prefix is checked: the backend's advert page with a sign query parameter.
        assertTrue(shadowOf(page.getView()).getLastLoadedUrl().startsWith(com.jalrodex.stub.BackendServer.url("page/advert?sign=")));
        last.findViewById(R.id.tv_right).performClick();
        // tv_right opens the share dialog, which is then taken as the first fragment of the
        // activity's support fragment manager.
        settle();
        ((android.support.v4.app.DialogFragment) ((android.support.v4.app.FragmentActivity) last).getSupportFragmentManager()
                .getFragments().get(0)).getView().findViewById(R.id.ll_share_qq).performClick();
        settle();
        assertEquals("宝宝的夏天", com.tencent.tauth.Tencent.shared.get(0).getString("title"));
    }

    /**
     * Returns the feedId of the first post with that content in the posts map's iteration order,
     * or null when none matches.
     */
    private static String lastPost(String content) {
        for (Store.Post p : Store.get().posts.values()) {
            if (content.equals(p.content)) {
                return p.feedId;
            }
        }
        return null;
    }
}
