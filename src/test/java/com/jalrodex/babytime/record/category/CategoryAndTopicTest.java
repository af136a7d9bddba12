/*
 * Robolectric tests of the category channel and the topic screens, each opened by its app link.
 * Posts are seeded with TabHomeFragmentTest helpers, and each list is read with rows, which
 * creates and binds a row for every adapter position rather than reading only the views laid out,
 * so rows below the screen are included.
 */
package com.jalrodex.babytime.record.category;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.jalrodex.babytime.AppTest;
import com.jalrodex.babytime.R;
import com.jalrodex.babytime.main.home.TabHomeFragmentTest;
import com.jalrodex.babytime.recorder.RecordActivity;
import com.jalrodex.common.widget.PtrRecyclerView;
import com.jalrodex.stub.Store;

import org.junit.Test;
import java.util.ArrayList;
import java.util.List;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CategoryAndTopicTest extends AppTest {

    /** The texts of every row of the list, each row made and bound as the RecyclerView does. */
    public static List<String> rows(Activity a, int id) {
        RecyclerView rv = ((PtrRecyclerView) a.findViewById(id)).getRefreshContentView();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            // Appends each position's texts in turn, giving one flat list for contains checks.
            out.addAll(texts(TabHomeFragmentTest.row(rv, i)));
        }
        return out;
    }

    /**
     * Starts the screen from an ACTION_VIEW Intent carrying the route, the same way a link would.
     */
    private static Activity open(String route) throws Exception {
        return start(new Intent(Intent.ACTION_VIEW, Uri.parse(route)));
    }

    @Test
    public void aCategoryChannelShowsItsPostsAndItsReleaseButtonStartsTheRecorder() throws Exception {
        Store.User me = signIn("13800012001", "CateMum");
        Store.Baby b = TabHomeFragmentTest.baby(me, "Dou", "330100", 20);
        // cateId is set on the post after it is created; category 1 must list this post and not
        // the one given cateId 3.
        TabHomeFragmentTest.post(b, "弹钢琴", System.currentTimeMillis()).cateId = "1";
        TabHomeFragmentTest.post(b, "踢球", System.currentTimeMillis()).cateId = "3";
        Activity a = open("jalrodex://category?cateId=1");
        // The title is derived from the category id.
        assertEquals("才艺", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(rows(a, R.id.rv_category).contains("弹钢琴"));
        assertFalse(rows(a, R.id.rv_category).contains("踢球"));
        a.findViewById(R.id.ll_category_release).performClick();
        settle();
        // The release button starts RecordActivity, checked by class name.
        assertEquals(RecordActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aTopicShowsThePostsThatNameItAndTheIndexShowsTheHottest() throws Exception {
        Store.User me = signIn("13800012002", "TopicMum");
        Store.Baby b = TabHomeFragmentTest.baby(me, "Mo", "330100", 20);
        TabHomeFragmentTest.post(b, "今天#周末去哪儿#公园", System.currentTimeMillis());
        TabHomeFragmentTest.post(b, "在家", System.currentTimeMillis());
        // The hot list for topicId 3 must include the post naming the topic between # marks and
        // leave out the plain post.
        Activity hot = open("jalrodex://topicHot?topicId=3");
        assertTrue(rows(hot, R.id.rv_topic_hot).contains("今天#周末去哪儿#公园"));
        assertFalse(rows(hot, R.id.rv_topic_hot).contains("在家"));
        // The topic index, opened with no id, also shows that post.
        Activity index = open("jalrodex://topic");
        assertTrue(rows(index, R.id.rv_topic_index).contains("今天#周末去哪儿#公园"));
    }
}
