/*
 * Checks the topic list and the hashtag feed against posts made with the home-tab test's helpers.
 * The topic list is read by view type with rows(): type 1 for today's topics and type 3 for hot
 * topics with their post counts. The hashtag feed loads in pages of ten and stops growing once the
 * last page has been fetched. Each test clears all posts first, so counts depend only on what it
 * adds.
 */
package com.jalrodex.babytime.record.topic;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;

import com.jalrodex.babytime.AppTest;
import com.jalrodex.babytime.R;
import com.jalrodex.babytime.record.kid.content.tag.FeedListActivity;
import com.jalrodex.babytime.record.topic.topic_list.TopicListActivity;
import com.jalrodex.common.widget.PtrRecyclerView;
import com.jalrodex.stub.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static com.jalrodex.babytime.main.home.TabHomeFragmentTest.baby;
import static com.jalrodex.babytime.main.home.TabHomeFragmentTest.post;
import static com.jalrodex.babytime.main.home.TabHomeFragmentTest.row;
import static com.jalrodex.babytime.main.home.TabHomeFragmentTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TopicListAndTagTest extends AppTest {

    @Test
    public void topicListShowsTodaysTopicsAndHotTopicsByPeople() throws Exception {
        Store.get().posts.clear();
        Store.User me = signIn("13900042001", "Topic");
        post(baby(me, "T", "110105", 10), "#周末去哪儿# park", 1L);
        TopicListActivity activity = (TopicListActivity) start(new Intent(Intent.ACTION_VIEW, Uri.parse("jalrodex://topicList")));
        RecyclerView rv = ((PtrRecyclerView) activity.findViewById(R.id.rv_topic_list)).getRefreshContentView();
        // The type 1 rows list exactly these two topics.
        assertEquals(Arrays.asList("#第一次走路#", "#宝宝的笑#"), rows(rv, 1, R.id.tv_topic_list_today_name));
        assertEquals("#周末去哪儿#", rows(rv, 3, R.id.tv_topic_list_hot_name).get(0));
        // Removing every non-digit from the amount label leaves the count, which is 1 for the
        // single post.
        assertEquals("1", rows(rv, 3, R.id.tv_topic_list_hot_amount).get(0).replaceAll("\\D", ""));
        // Finds the first hot-topic row by view type, since its position depends on how many rows
        // come before it.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            if (rv.getAdapter().getItemViewType(i) == 3) {
                row(rv, i).performClick();
                break;
            }
        }
        // Only the prefix is checked, so more query parameters may follow topicId.
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().startsWith("jalrodex://topicHot?topicId=3"));
    }

    @Test
    public void hashtagPostsArePagedWithWpUntilIsEnd() throws Exception {
        Store.get().posts.clear();
        Store.User me = signIn("13900042002", "Tag");
        Store.Baby kid = baby(me, "G", "110105", 10);
        // Eleven posts carry #长颈鹿#, each with its own tag as well, and ordering values 1 to 11.
        // The untagged post must never show.
        for (int i = 1; i <= 11; i++) {
            post(kid, "#gx" + i + "# #长颈鹿#", i);
        }
        post(kid, "no tag", 20L);
        FeedListActivity activity = (FeedListActivity) start(new Intent(Intent.ACTION_VIEW, Uri.parse("jalrodex://feedList?content=" + Uri.encode("#长颈鹿#"))));
        PtrRecyclerView ptr = activity.findViewById(R.id.rv_feed_list);
        RecyclerView rv = ptr.getRefreshContentView();
        // The first page holds ten of the eleven.
        assertEquals(10, rv.getAdapter().getItemCount());
        activity.onPullUp();
        settle();
        // Pulling up loads the eleventh, #gx1#, the post with the lowest value, so the feed runs
        // from highest to lowest.
        assertEquals(11, rv.getAdapter().getItemCount());
        assertTrue(rows(rv, 0, R.id.tv_desc).get(10).startsWith("#gx1#"));
        activity.onPullUp();
        settle();
        // A further pull finds nothing more, and the count stays at eleven.
        assertEquals(11, rv.getAdapter().getItemCount());
    }
}
