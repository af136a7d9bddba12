/*
 * Robolectric tests of the Msg tab and the screens its rows open, driven through the UI against
 * the Store. Each test seeds users, notices and letters through Store.get() and signIn, then opens
 * the tab with msgTab. msgTab stores the launched MainActivity in main, and open, msgTabRow and
 * dotShown all read it, so msgTab must run first in any test that uses them. Screens are reached
 * by clicking a view and starting the Intent the activity's shadow recorded. Row texts are
 * compared as flat lists, so a kind with no unread notice has no number after its label.
 */
package com.jalrodex.babytime.main.msg;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.jalrodex.babytime.AppTest;
import com.jalrodex.babytime.R;
import com.jalrodex.babytime.main.MainActivity;
import com.jalrodex.babytime.util.UserConfig;
import com.jalrodex.common.widget.PtrListView;
import com.jalrodex.common.widget.PtrRecyclerView;
import com.jalrodex.stub.Store;

import com.jalrodex.babytime.record.kid.content.KidContentActivity;
import com.jalrodex.babytime.record.kid.content.KidContentActivityTest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MsgTest extends AppTest {

    /**
     * Set by msgTab; the helpers below that click tab rows or check the dot read it.
     */
    private MainActivity main;

    /** Launches the app on the Msg tab and returns its rows. */
    private RecyclerView msgTab() throws Exception {
        // Launching, selecting the tab and settling must come in this order, or the fragment's
        // view and its counts are not ready when the list is read.
        main = (MainActivity) launch();
        main.selectTab(MainActivity.TAB_MSG);
        settle();
        return rows(main.getTabFragment(MainActivity.TAB_MSG).getView(), R.id.prv_msghome);
    }

    /**
     * Finds the PtrRecyclerView by id under root and forces its inner RecyclerView to a fixed 480
     * by 4000 pixel layout. RecyclerView only makes child views for the area it is laid out in, so
     * this lets getChildAt reach every row the tests read, whatever the screen size.
     */
    public static RecyclerView rows(View root, int id) {
        RecyclerView rv = ((PtrRecyclerView) root.findViewById(id)).getRefreshContentView();
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 4000);
        return rv;
    }

    /**
     * The same lookup, starting from the activity's decor view.
     */
    private static RecyclerView rows(Activity a, int id) {
        return rows(a.getWindow().getDecorView(), id);
    }

    /** Clicks the row of the Msg tab and starts the screen it opens. */
    private Activity open(int row) throws Exception {
        // The click must record a started Intent, or start receives null.
        msgTabRow(row).performClick();
        return start(shadowOf(main).getNextStartedActivity());
    }

    /**
     * Measures and lays out the tab's list again on each call, so after a return from a list
     * screen it shows the refreshed counts.
     */
    private View msgTabRow(int row) {
        return rows(main.getTabFragment(MainActivity.TAB_MSG).getView(), R.id.prv_msghome).getChildAt(row);
    }

    private Activity follow(Activity from, View view) throws Exception {
        view.performClick();
        return start(shadowOf(from).getNextStartedActivity());
    }

    /**
     * Relies on MainActivity.TAB_MSG also being the index of the Msg tab's child inside ll_tabs.
     */
    private boolean dotShown() {
        LinearLayout tabs = main.findViewById(R.id.ll_tabs);
        return tabs.getChildAt(MainActivity.TAB_MSG).findViewById(R.id.tab_dot).getVisibility() == View.VISIBLE;
    }

    @Test
    public void msgTabShowsTheUnreadCountsOfEachKindAndTheTabDot() throws Exception {
        Store.User me = signIn("13900090001", "Mum");
        Store.User fan = Store.get().addUser("13900090002", "Fan", null);
        Store.get().notify(me.userId, "fans", fan.userId, null, null);
        Store.get().notify(me.userId, "comment", fan.userId, "1", "好可爱");
        Store.get().notify(me.userId, "comment", fan.userId, "1", "哈哈");
        // A like by the signed-in user on their own post; the expected list has no count after the
        // likes label, so it is not counted.
        Store.get().notify(me.userId, "likes", me.userId, "1", null);
        RecyclerView rv = msgTab();
        // The closing 2 belongs to the notices row and appears with no notice seeded, as in the
        // other tests.
        assertEquals(Arrays.asList("新的粉丝", "1", "新的评论", "2", "新的赞", "新的@", "新的私信", "新的通知", "2"), texts(rv));
        assertTrue(dotShown());
    }

    @Test
    public void aLikeAndACommentWithAnAtMadeOnAPostBecomeNotices() throws Exception {
        Store.User me = signIn("13900090101", "MumA");
        Store.User aunt = Store.get().addUser("13900090103", "AuntA", null);
        Store.Post p = KidContentActivityTest.post(me, "Mi", 0);
        signIn("13900090102", "FanA");
        KidContentActivity a = KidContentActivityTest.open(p);
        KidContentActivityTest.click(a.getWindow().getDecorView(), R.id.iv_like);
        ((EditText) a.findViewById(R.id.et_kid_content_comment)).setText("@AuntA 好可爱");
        KidContentActivityTest.click(a.getWindow().getDecorView(), R.id.tv_send);
        // Switches the current user back to the post's owner without a new sign-in, so the next
        // msgTab loads the owner's counts.
        UserConfig.setUserInfo(me.userId, me.sign);
        // The fan's like and comment each count once for the owner.
        assertEquals(Arrays.asList("新的粉丝", "新的评论", "1", "新的赞", "1", "新的@", "新的私信", "新的通知", "2"), texts(msgTab()));
        UserConfig.setUserInfo(aunt.userId, aunt.sign);
        // The aunt, named with @ in the comment, sees one unread mention and nothing else.
        assertEquals(Arrays.asList("新的粉丝", "新的评论", "新的赞", "新的@", "1", "新的私信", "新的通知", "2"), texts(msgTab()));
    }

    @Test
    public void aFollowFromAUsersPageIsANewFanWhoIsFollowedBackFromTheList() throws Exception {
        Store.User me = signIn("13900090111", "MumF");
        Store.User fan = signIn("13900090112", "FanF");
        // The fan opens the owner's user page by its app link; the follow button sits in the first
        // row of that page's list.
        Activity page = start(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("jalrodex://userInfo?userId=" + me.userId)));
        rows(page, R.id.prv_user_mine).getChildAt(0).findViewById(R.id.tv_pay_attention).performClick();
        settle();
        UserConfig.setUserInfo(me.userId, me.sign);
        assertEquals(Arrays.asList("新的粉丝", "1", "新的评论", "新的赞", "新的@", "新的私信", "新的通知", "2"), texts(msgTab()));
        // Row 0 of the tab is the fans list.
        Activity fans = open(0);
        // Following back from the fans list is recorded in followedUsers under the owner's id.
        rows(fans, R.id.prv_newfans).getChildAt(0).findViewById(R.id.tv_friend_follow).performClick();
        settle();
        assertTrue(Store.get().followedUsers.get(me.userId).contains(fan.userId));
    }

    @Test
    public void eachNoticeListShowsWhatOthersDidAndReadingItClearsItsCount() throws Exception {
        Store.User me = signIn("13900090011", "Dad");
        Store.User other = Store.get().addUser("13900090012", "Aunt", null);
        Store.get().notify(me.userId, "fans", other.userId, null, null);
        Store.get().notify(me.userId, "comment", other.userId, "7", "真棒");
        Store.get().notify(me.userId, "likes", other.userId, "7", null);
        Store.get().notify(me.userId, "at", other.userId, "7", "@Dad 快看");
        msgTab();
        // Expected closing texts of the first row of each list, in tab row order: fans, comments,
        // likes, mentions. They are compared with the tail of the row's texts, so any leading
        // texts are ignored.
        String[][] shown = {{"+关注", other.userId, "Aunt"}, {"真棒", "Aunt"}, {"Aunt", "赞了你的视频"},
                {"Aunt 提到了你", "@Dad 快看"}};
        int[] lists = {R.id.prv_newfans, R.id.prv_newcomment, R.id.prv_newzan, R.id.prv_newleftmsg};
        for (int i = 0; i < lists.length; i++) {
            Activity list = open(i);
            View row = rows(list, lists[i]).getChildAt(0);
            List<String> texts = texts(row);
            assertEquals(Arrays.asList(shown[i]), texts.subList(texts.size() - shown[i].length, texts.size()));
            row.performClick();
            // A fan row links to that user's page; the other kinds link to the post by the feedId
            // passed to notify.
            assertEquals(i == 0 ? "jalrodex://userInfo?userId=" + other.userId : "jalrodex://kidContent?feedId=7",
                    shadowOf(list).getNextStartedActivity().getDataString());
            // Going back and settling lets the tab reload, after which that row's count view is
            // gone.
            list.onBackPressed();
            settle();
            assertEquals(View.GONE, msgTabRow(i).findViewById(R.id.tv_msgnum).getVisibility());
        }
    }

    @Test
    public void announcementsAreReadFromTheListAndOpenTheirDetailThenTheDotGoes() throws Exception {
        signIn("13900090021", "Grandma");
        msgTab();
        assertTrue(dotShown());
        // Row 5 is the notices row.
        Activity list = open(5);
        RecyclerView rv = rows(list, R.id.prv_notification);
        assertEquals(2, rv.getChildCount());
        assertEquals(View.VISIBLE, rv.getChildAt(0).findViewById(R.id.v_flag).getVisibility());
        // Only the second announcement is opened, yet the dot is hidden once the list is left.
        Activity detail = follow(list, rv.getChildAt(1));
        assertTrue(texts(detail.findViewById(android.R.id.content)).containsAll(
                Arrays.asList("欢迎来到BabyTime", "记录宝宝成长的每一刻，邀请家人一起关注宝宝。", "2016-09-01")));
        list.onBackPressed();
        settle();
        assertFalse(dotShown());
    }

    @Test
    public void privateMessagesAreSentReadAndAnsweredInTheChat() throws Exception {
        Store.User mum = signIn("13900090031", "Mum");
        Store.User dad = signIn("13900090032", "Dad");
        Activity chat = start(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("jalrodex://chatting?userId=" + mum.userId)));
        ((EditText) chat.findViewById(R.id.et_input_msg)).setText("晚上回家吃饭");
        chat.findViewById(R.id.tv_send).performClick();
        settle();
        // A sent message clears the input.
        assertEquals("", ((EditText) chat.findViewById(R.id.et_input_msg)).getText().toString());
        assertEquals(1, ((ListView) ((PtrListView) chat.findViewById(R.id.plv_chatting)).getRefreshContentView()).getCount());

        // Switches to the receiver to read the letter from her side.
        UserConfig.setUserInfo(mum.userId, mum.sign);
        msgTab();
        // Row 4 is the private message row; item 1 of its texts is the count after the label.
        assertEquals("1", texts(msgTabRow(4)).get(1));
        Activity list = open(4);
        View row = rows(list, R.id.prv_newprivacymsg).getChildAt(0);
        assertTrue(texts(row).containsAll(Arrays.asList("Dad", "晚上回家吃饭")));
        assertEquals(View.VISIBLE, row.findViewById(R.id.v_flag).getVisibility());
        chat = follow(list, row);
        assertEquals("Dad", chat.getTitle().toString());
        ListView messages = ((PtrListView) chat.findViewById(R.id.plv_chatting)).getRefreshContentView();
        // A message from the other user is placed on the left, and the user's own reply below goes
        // on the right.
        assertEquals("left", ((ChatBean.ListBean) messages.getAdapter().getItem(0)).getPosition());
        ((EditText) chat.findViewById(R.id.et_input_msg)).setText("好的");
        chat.findViewById(R.id.tv_send).performClick();
        settle();
        assertEquals("right", ((ChatBean.ListBean) messages.getAdapter().getItem(1)).getPosition());
        // Opening the chat marks every letter to mum as read.
        for (Store.Letter l : Store.get().letters) {
            assertFalse(l.toUserId.equals(mum.userId) && l.unread);
        }
    }

    @Test
    public void anExpiredSignOnTheMsgTabOpensLoginAndGoesHome() throws Exception {
        // Sets user info for an id no test user was created with, so the tab's request fails on
        // the sign.
        UserConfig.setUserInfo("13900090041", "expired");
        msgTab();
        // The tab starts the login link and hides its own fragment.
        assertEquals("jalrodex://login", shadowOf(main).getNextStartedActivity().getDataString());
        assertTrue(main.getTabFragment(MainActivity.TAB_MSG).isHidden());
    }

    @Test
    public void aMessageToSomeoneWhoBlockedMeOrTakesLettersFromFamilyOnlyIsNotSent() throws Exception {
        Store.User nosy = Store.get().addUser("13900090051", "Nosy", null);
        Store.User shy = Store.get().addUser("13900090053", "Shy", null);
        Store.User me = signIn("13900090052", "Me");
        // nosy's blocked set gains the sender.
        Store.setOf(Store.get().blocked, nosy.userId).add(me.userId);
        // Gives the receiver a letter setting of 2, which the test name ties to letters from
        // family only.
        shy.letter = 2;
        for (Store.User to : new Store.User[]{nosy, shy}) {
            Activity chat = start(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("jalrodex://chatting?userId=" + to.userId)));
            ((EditText) chat.findViewById(R.id.et_input_msg)).setText("在吗");
            chat.findViewById(R.id.tv_send).performClick();
            settle();
            // Both sends fail with the same toast.
            assertEquals("消息发送失败", ShadowToast.getTextOfLatestToast());
        }
        for (Store.Letter l : Store.get().letters) {
            assertFalse(l.fromUserId.equals(me.userId));
        }
    }

    @Test
    public void theChatShowsTheLatestPageAndPullingDownPutsTheOlderAbove() throws Exception {
        Store.User gran = Store.get().addUser("13900090061", "Gran", null);
        Store.User me = signIn("13900090062", "Me");
        // Twelve letters alternate: odd i go from gran to me, even i from me to gran, so m12 is
        // the newest and is sent by me.
        for (int i = 1; i <= 12; i++) {
            Store.Letter l = new Store.Letter();
            l.fromUserId = i % 2 == 0 ? me.userId : gran.userId;
            l.toUserId = i % 2 == 0 ? gran.userId : me.userId;
            l.content = "m" + i;
            Store.get().letters.add(l);
        }
        ChattingActivity chat = (ChattingActivity) start(new Intent(Intent.ACTION_VIEW,
                android.net.Uri.parse("jalrodex://chatting?userId=" + gran.userId)));
        ListView messages = ((PtrListView) chat.findViewById(R.id.plv_chatting)).getRefreshContentView();
        // The first page holds the latest ten, m3 to m12, oldest at the top.
        assertEquals(10, messages.getCount());
        assertEquals("m3", ((ChatBean.ListBean) messages.getAdapter().getItem(0)).getContent());
        // Item 9 is m12, sent by me, so it sits on the right.
        assertEquals("right", ((ChatBean.ListBean) messages.getAdapter().getItem(9)).getPosition());
        // Calls the presenter's load-more directly instead of pulling the list down.
        chat.getPresenter().requestChattingMsgMore(gran.userId);
        settle();
        // m1 and m2 are put above, giving all twelve in sending order.
        assertEquals(12, messages.getCount());
        assertEquals("m1", ((ChatBean.ListBean) messages.getAdapter().getItem(0)).getContent());
        assertEquals("m12", ((ChatBean.ListBean) messages.getAdapter().getItem(11)).getContent());
    }

    @Test
    public void theFooterOfANoticeListLoadsTheNextPage() throws Exception {
        Store.User me = signIn("13900090071", "Me");
        Store.User fan = Store.get().addUser("13900090072", "Fan", null);
        for (int i = 1; i <= 12; i++) {
            Store.get().notify(me.userId, "comment", fan.userId, "9", "c" + i);
        }
        msgTab();
        Activity list = open(1);
        RecyclerView rv = rows(list, R.id.prv_newcomment);
        // Ten comments, newest first (c12 down to c3), plus a footer row at position 10.
        assertEquals(11, rv.getAdapter().getItemCount());
        assertEquals("c12", texts(rv.getChildAt(0)).get(1));
        rv.getChildAt(10).findViewById(R.id.ll_newcomment_bottom).performClick();
        settle();
        rv = rows(list, R.id.prv_newcomment);
        // With 12 comments plus the footer there are 13 items; the footer at position 12 is hidden
        // because nothing more is left to load.
        assertEquals(13, rv.getAdapter().getItemCount());
        assertEquals(View.GONE, rv.getChildAt(12).findViewById(R.id.ll_newcomment_bottom).getVisibility());
    }
}
