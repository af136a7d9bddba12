/*
 * Robolectric tests for the post detail screen, run against the Store backend data. Each test
 * signs a user in and seeds a post with the post helper. It opens the screen through its deep
 * link, taps views, then checks both the rendered rows and the Store records the taps changed. The
 * static helpers post, open, rows, row, click, confirm, dialog and waitFor are shared, and other
 * test classes also call post and open. The events field collects EventBus posts for one test
 * between listen and stopListening, and assertions read it by index in posting order. click and
 * confirm call settle after each tap, so the work the tap queued runs before the next check.
 */
package com.jalrodex.babytime.record.kid.content;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrodex.babytime.AppTest;
import com.jalrodex.babytime.R;
import com.jalrodex.babytime.record.kid.content.like.FeedLikeActivity;
import com.jalrodex.babytime.record.release.friend.ChooseFriendsActivity;
import com.jalrodex.common.widget.PtrRecyclerView;
import com.jalrodex.stub.Store;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.tauth.Tencent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.jalrodex.stub.BackendServer.url;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The 4000dp-tall screen qualifier lets the whole list lay out at once, so rows can read every
 * row's text and row can find a holder at any position the tests use.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h4000dp")
public class KidContentActivityTest extends AppTest {

    /** The events the post screen posted. */
    public static class Events {
        /**
         * Both handlers append here, so the index of an event is its arrival order across the two
         * event types: the visibility event from a test lands before a later remove event.
         */
        final List<Object> got = new ArrayList<>();

        /**
         * EventBus chooses the handler by parameter type, so only these two event types are
         * captured; any other event posted by the screen is ignored.
         */
        @Subscribe
        public void on(KidContentRemoveEvent e) {
            got.add(e);
        }

        @Subscribe
        public void on(KidContentVisibleEvent e) {
            got.add(e);
        }
    }

    private final Events events = new Events();

    @Before
    public void listen() {
        // Each test instance gets its own Events, so registration must happen per test for the
        // screen's posts to reach this instance.
        EventBus.getDefault().register(events);
    }

    @After
    public void stopListening() {
        // The default EventBus is a process-wide singleton, so without unregistering, later tests
        // would keep delivering into this test's list.
        EventBus.getDefault().unregister(events);
    }

    /** A child of the publisher with one public post that has the given number of comments by the publisher. */
    public static Store.Post post(Store.User publisher, String babyName, int comments) {
        Store s = Store.get();
        Store.Baby b = new Store.Baby();
        // Ids come from the Store's own counter, so the baby and the post never share an id with
        // earlier data in the same Store.
        b.babyId = s.newId();
        b.name = babyName;
        b.city = "杭州";
        b.avatar = "";
        // The publisher owns the baby, which the family-visibility test relies on when it adds a
        // second member beside the owner.
        b.ownerId = publisher.userId;
        s.babies.put(b.babyId, b);
        Store.Post p = new Store.Post();
        p.feedId = s.newId();
        p.userId = publisher.userId;
        p.babyId = b.babyId;
        p.content = babyName + "第一次走路";
        // The cover is a real PNG saved in the Store, so the share code can fetch and shrink it
        // into a thumbnail.
        p.cover = s.saveFile(new Store.Upload("cover.png", "image/png", png()));
        p.video = "http://app.shop.example/files/video.mp4";
        p.time = System.currentTimeMillis();
        // Comments are numbered from 1 and appended in order, so comment i sits at index i-1 and
        // all share the post's time; with 0 comments the loop is skipped and the list stays empty.
        for (int i = 1; i <= comments; i++) {
            Store.Comment c = new Store.Comment();
            c.commentId = s.newId();
            c.userId = publisher.userId;
            c.content = "评论" + i;
            c.time = p.time;
            p.comments.add(c);
        }
        // The map holds this object, and tests change fields of the returned post afterwards
        // (content, visible, cover), expecting the screen to see those changes.
        s.posts.put(p.feedId, p);
        return p;
    }

    static byte[] png() {
        try {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            // Encodes an all-black 200 by 150 RGB image; its 200-pixel width is wider than the
            // 120-pixel limit the share test checks on the WeChat thumbnail.
            javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(200, 150, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", out);
            return out.toByteArray();
        } catch (java.io.IOException e) {
            // Writing to an in-memory stream is not expected to fail, so the checked IOException
            // is only rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }

    /** Opens the post as the feed's server link does. */
    public static KidContentActivity open(Store.Post p) throws Exception {
        // Goes through the same deep link the app resolves, so intent parsing of feedId is covered
        // as well.
        return (KidContentActivity) start(new Intent(Intent.ACTION_VIEW, Uri.parse("jalrodex://kidContent?feedId=" + p.feedId)));
    }

    static List<String> rows(KidContentActivity a) {
        return texts(a.findViewById(R.id.rv_kid_content));
    }

    static View row(KidContentActivity a, int position) {
        // The list view wraps an inner RecyclerView. findViewHolderForAdapterPosition returns null
        // for a position with no bound holder, so a position off the laid-out list makes this line
        // throw.
        RecyclerView rv = ((PtrRecyclerView) a.findViewById(R.id.rv_kid_content)).getRefreshContentView();
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    public static void click(View parent, int id) {
        parent.findViewById(id).performClick();
        settle();
    }

    /** Confirms the question the screen asked. */
    static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    static View dialog(KidContentActivity a, String tag) {
        // Dialogs are found by fragment tag; getView is null if that fragment has no view, and the
        // cast then fails on a missing tag.
        return ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag)).getView();
    }

    @Test
    public void aTagInThePostsTextListsThatTagsPosts() throws Exception {
        Store.User mum = signIn("13800005091", "妈妈标签");
        Store.Post p = post(mum, "小鹿", 0);
        // The content is changed after seeding, so the text begins with a tag wrapped in hash
        // signs.
        p.content = "#长颈鹿# 去动物园";
        // This test reaches the screen by tapping the first post row on the home feed instead of
        // the deep link, so the feed-to-detail route is exercised.
        com.jalrodex.babytime.main.MainActivity main = (com.jalrodex.babytime.main.MainActivity) launch();
        RecyclerView home = ((PtrRecyclerView) main.findViewById(R.id.rv_discover)).getRefreshContentView();
        com.jalrodex.babytime.main.home.TabHomeFragmentTest.row(home, com.jalrodex.babytime.main.home.TabHomeFragmentTest.firstOf(
                home, com.jalrodex.babytime.main.home.TabHomeAdapter.VIEW_TYPE_KID_CONTENT)).performClick();
        KidContentActivity a = (KidContentActivity) start(shadowOf(main).getNextStartedActivity());
        TextView desc = a.findViewById(R.id.tv_kid_content_desc);
        assertEquals("#长颈鹿# 去动物园", desc.getText().toString());
        ((android.text.Spanned) desc.getText()).getSpans(0, desc.length(), android.text.style.ClickableSpan.class)[0].onClick(desc);
        // Clicking the first clickable span of the description, the tag, starts the tag's post
        // list, which must contain this post's text.
        com.jalrodex.babytime.record.kid.content.tag.FeedListActivity list =
                (com.jalrodex.babytime.record.kid.content.tag.FeedListActivity) start(shadowOf(a).getNextStartedActivity());
        assertTrue(texts(list.findViewById(R.id.rv_feed_list)).contains("#长颈鹿# 去动物园"));
    }

    @Test
    public void showsThePostAndPagesItsComments() throws Exception {
        Store.User mum = signIn("13800005001", "妈妈甲");
        Store.Post p = post(mum, "小米", 12);
        KidContentActivity a = open(p);
        List<String> texts = rows(a);
        // With 12 comments newest first, the first page shows comments 12 down to 3, ten rows, so
        // comment 2 is absent until the next page.
        assertTrue(texts.containsAll(Arrays.asList("小米", "小米第一次走路", "12人评论", "0人喜欢", "评论12", "评论3")));
        assertFalse(texts.contains("评论2"));
        // Pulling up fetches the following page, which holds the two oldest comments.
        a.onPullUp();
        settle();
        assertTrue(rows(a).containsAll(Arrays.asList("评论2", "评论1")));
    }

    /** A reload that finds fewer comments drops the rows of the deleted ones. */
    @Test
    @Config(qualifiers = "w360dp-h3000dp")
    public void aReloadWithFewerCommentsShowsOnlyTheRest() throws Exception {
        Store.User mum = signIn("13800005011", "妈妈乙");
        Store.Post p = post(mum, "小豆", 3);
        KidContentActivity a = open(p);
        assertTrue(rows(a).containsAll(Arrays.asList("评论1", "评论2", "评论3")));
        // Removing the first two entries leaves only comment 3 in the Store, so the pull-down
        // reload must show a count of 1 and drop the rows for comments 1 and 2.
        p.comments.subList(0, 2).clear();
        a.onPullDown();
        settle();
        List<String> texts = rows(a);
        assertTrue(texts.containsAll(Arrays.asList("1人评论", "评论3")));
        assertFalse(texts.contains("评论1") || texts.contains("评论2"));
    }

    @Test
    public void likeRaisesTheCountAndTheLikersListShowsWhoLiked() throws Exception {
        Store.User mum = signIn("13800005011", "妈妈乙");
        Store.Post p = post(mum, "小豆", 0);
        for (int i = 0; i < 10; i++) {
            // Ten other users like the post before the viewer signs in; the appended digit keeps
            // each phone number distinct.
            p.likers.add(Store.get().addUser("1390000510" + i, "赞" + i, null).userId);
        }
        Store.User fan = signIn("13800005012", "粉丝乙");
        KidContentActivity a = open(p);
        // The viewer's like takes the count from 10 to 11 and adds the viewer to the Store's
        // likers.
        click(a.getWindow().getDecorView(), R.id.iv_like);
        assertTrue(p.likers.contains(fan.userId));
        assertTrue(rows(a).contains("11人喜欢"));

        // Position 2 is the description row, which holds the like count; tapping it opens the
        // likers list.
        row(a, 2).findViewById(R.id.tv_kid_content_love_amount).performClick();
        FeedLikeActivity likes = (FeedLikeActivity) start(shadowOf(a).getNextStartedActivity());
        View list = likes.findViewById(R.id.rv_feed_like);
        // The likers list starts with the newest liker, and the earlier ones, down to the first,
        // appear only after a pull-up.
        assertEquals("粉丝乙", texts(list).get(0));
        likes.onPullUp();
        settle();
        assertTrue(texts(list).containsAll(Arrays.asList("粉丝乙", "赞9", "赞0")));

        // A second tap on the same button removes the like, taking the count back to 10.
        click(a.getWindow().getDecorView(), R.id.iv_like);
        assertFalse(p.likers.contains(fan.userId));
        assertTrue(rows(a).contains("10人喜欢"));
    }

    @Test
    public void commentReplyCopyDeleteAndReport() throws Exception {
        Store.User mum = signIn("13800005021", "妈妈丙");
        Store.Post p = post(mum, "小麦", 1);
        Store.User fan = signIn("13800005022", "粉丝丙");
        KidContentActivity a = open(p);

        ((EditText) a.findViewById(R.id.et_kid_content_comment)).setText("好可爱");
        click(a.getWindow().getDecorView(), R.id.tv_send);
        // The new comment is appended after the seeded one in the Store, at index 1.
        assertEquals("好可爱", p.comments.get(1).content);
        assertTrue(rows(a).contains("好可爱"));

        // rows: top, video, desc, then comments newest first
        row(a, 4).performClick();
        // With two comments, position 3 is the viewer's new comment and position 4 is the
        // publisher's, so the reply chosen here goes to the publisher.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_reply);
        View reply = dialog(a, "DialogReplyFragment");
        ((EditText) reply.findViewById(R.id.et_reply)).setText("谢谢");
        click(reply, R.id.tv_send);
        // The reply is appended at index 2 and records the publisher's id as the user replied to.
        assertEquals(mum.userId, p.comments.get(2).replyTo);
        assertTrue(rows(a).contains("回复妈妈丙: 谢谢"));

        // Now three comments are shown newest first: the reply at 3, the viewer's comment at 4 and
        // the publisher's at 5, so copy and delete both act on the viewer's comment.
        row(a, 4).performClick();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_copy);
        ClipboardManager clipboard = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("好可爱", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        row(a, 4).performClick();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_delete);
        // Two comments remain, the publisher's and the reply, which moves the publisher's comment
        // up to position 4.
        assertEquals(2, p.comments.size());
        assertFalse(rows(a).contains("好可爱"));

        // mum's own comment is now the last row: report it
        row(a, 4).findViewById(R.id.tv_comment_complain).performClick();
        confirm();
        // The newest report holds the reporting viewer and the id of the publisher's comment,
        // which is still at index 0.
        assertEquals(fan.userId, Store.get().reports.get(Store.get().reports.size() - 1).get("userId"));
        assertEquals(p.comments.get(0).commentId, Store.get().reports.get(Store.get().reports.size() - 1).get("commentId"));
    }

    @Test
    public void typingAtPicksFriendsToMention() throws Exception {
        Store.User mum = signIn("13800005031", "妈妈丁");
        Store.Post p = post(mum, "小禾", 0);
        Store.User fan = signIn("13800005032", "粉丝丁");
        Store.User bob = Store.get().addUser("13800005033", "Bob", null);
        // The viewer follows two users, who become the candidates on the friend chooser.
        Store.setOf(Store.get().followedUsers, fan.userId).addAll(Arrays.asList(mum.userId, bob.userId));
        KidContentActivity a = open(p);
        EditText et = a.findViewById(R.id.et_kid_content_comment);
        // Appending a single at sign is enough to start the chooser for a result.
        et.getText().append("@");
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        ChooseFriendsActivity choose = (ChooseFriendsActivity) start(pick);
        View list = choose.findViewById(R.id.prv_choosefriends);
        // The list pairs a section header with each friend: a hash sign before the Chinese name
        // and a letter before the Latin one.
        assertEquals(Arrays.asList("#", "妈妈丁", "B", "Bob"), texts(list));

        ((EditText) choose.findViewById(R.id.et_search)).setText("mama");
        settle();
        // The search collapses the row at position 3 to zero height instead of removing it, so
        // adapter positions stay the same and position 1 is still the first friend.
        assertEquals(0, ((RecyclerView) ((PtrRecyclerView) list).getRefreshContentView()).findViewHolderForAdapterPosition(3)
                .itemView.findViewById(R.id.rl_item_check_photo).getLayoutParams().height);
        ((PtrRecyclerView) list).getRefreshContentView().findViewHolderForAdapterPosition(1)
                .itemView.findViewById(R.id.rl_item_check_photo).performClick();
        click(choose.getWindow().getDecorView(), R.id.ll_right);
        // The chooser's result is handed back to the post screen by hand, and the mention is
        // inserted with a trailing space.
        shadowOf(a).receiveResult(pick, android.app.Activity.RESULT_OK, shadowOf(choose).getResultIntent());
        assertEquals("@妈妈丁 ", et.getText().toString());
    }

    @Test
    public void onlyTheAuthorMayCommentWhenTheAuthorSaysSo() throws Exception {
        Store.User mum = signIn("13800005041", "妈妈戊");
        // The publisher's comment setting is raised before the post is seeded, so only the author
        // may comment on it.
        mum.comment = 1;
        Store.Post p = post(mum, "小田", 0);
        signIn("13800005042", "路人戊");
        KidContentActivity a = open(p);
        TextView denied = a.findViewById(R.id.tv_kid_content_comment_denied);
        assertEquals(View.VISIBLE, denied.getVisibility());
        assertEquals("只有作者可以评论", denied.getText().toString());
        ((EditText) a.findViewById(R.id.et_kid_content_comment)).setText("你好");
        click(a.getWindow().getDecorView(), R.id.tv_send);
        // Sending while the notice is shown adds nothing to the Store.
        assertTrue(p.comments.isEmpty());
    }

    @Test
    public void ownerManagesVisibilityAndDeletesThePost() throws Exception {
        Store.User mum = signIn("13800005051", "妈妈己");
        Store.Post p = post(mum, "小林", 0);
        KidContentActivity a = open(p);
        click(a.getWindow().getDecorView(), R.id.iv_setting);
        View setting = dialog(a, "DialogSettingFragment");
        // For the owner the section for other viewers is hidden.
        assertEquals(View.GONE, setting.findViewById(R.id.ll_manage_not).getVisibility());
        click(setting, R.id.tv_visibility);
        LinearLayout choices = setting.findViewById(R.id.ll_visibility);
        assertEquals(Arrays.asList("公开", "仅家人可见", "仅自己可见"), texts(choices).subList(0, 3));
        // The second choice, index 1, stores visibility 2 on the post, and the posted event
        // carries the same value as the string "2".
        choices.getChildAt(1).performClick();
        settle();
        assertEquals(2, p.visible);
        assertEquals("2", ((KidContentVisibleEvent) events.got.get(0)).visibility);

        click(a.getWindow().getDecorView(), R.id.iv_setting);
        click(dialog(a, "DialogSettingFragment"), R.id.tv_delete);
        confirm();
        assertFalse(Store.get().posts.containsKey(p.feedId));
        // The remove event is the second captured event, after the visibility event from the first
        // half of this test.
        assertEquals(p.feedId, ((KidContentRemoveEvent) events.got.get(1)).feedId);
        assertTrue(a.isFinishing());
    }

    @Test
    public void othersReportReduceAndBlockButMayNotDeleteThePost() throws Exception {
        Store.User mum = signIn("13800005061", "妈妈庚");
        Store.Post p = post(mum, "小叶", 1);
        Store.User fan = signIn("13800005062", "路人庚");
        KidContentActivity a = open(p);
        click(a.getWindow().getDecorView(), R.id.iv_setting);
        // For a viewer who is not the owner the manage section, which holds delete, is hidden.
        assertEquals(View.GONE, dialog(a, "DialogSettingFragment").findViewById(R.id.ll_manage).getVisibility());
        click(dialog(a, "DialogSettingFragment"), R.id.tv_complaint);
        confirm();
        // A report on the post is stored with type "1".
        assertEquals("1", Store.get().reports.get(Store.get().reports.size() - 1).get("type"));
        click(a.getWindow().getDecorView(), R.id.iv_setting);
        click(dialog(a, "DialogSettingFragment"), R.id.tv_reduce);
        confirm();
        // Reducing and blocking are kept per viewer: the post id goes into the viewer's reduced
        // set and the publisher's id into the viewer's blocked set.
        assertTrue(Store.get().reduced.get(fan.userId).contains(p.feedId));
        click(a.getWindow().getDecorView(), R.id.iv_setting);
        click(dialog(a, "DialogSettingFragment"), R.id.tv_defriend);
        confirm();
        assertTrue(Store.get().blocked.get(fan.userId).contains(mum.userId));

        // someone else's comment on someone else's post: no delete
        row(a, 3).performClick();
        // Position 3 is the only comment, the publisher's; the viewer neither wrote it nor owns
        // the post, so its dialog hides the manage section.
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.ll_manage).getVisibility());
        assertTrue(Store.get().posts.containsKey(p.feedId));
    }

    @Test
    public void aPostHiddenFromStrangersShowsOnlyToFamily() throws Exception {
        Store.User mum = signIn("13800005071", "妈妈辛");
        Store.Post p = post(mum, "小溪", 0);
        // Visibility 2 limits the post to the baby's family.
        p.visible = 2;
        Store.User dad = signIn("13800005072", "爸爸辛");
        // Adding the second account as a baby member makes the text visible to it, while the later
        // stranger sees no description row.
        Store.get().babies.get(p.babyId).members.put(dad.userId, "爸爸");
        assertTrue(rows(open(p)).contains("小溪第一次走路"));
        signIn("13800005073", "路人辛");
        assertFalse(rows(open(p)).contains("小溪第一次走路"));
    }

    @Test
    public void sharesToQqWechatMomentsAndWeibo() throws Exception {
        // These recorded lists are static and outlive a test, so they are cleared first for the
        // index reads below to start at 0.
        Tencent.shared.clear();
        IWXAPI.sent.clear();
        IWeiboShareAPI.sent.clear();
        Store.User mum = signIn("13800005081", "妈妈壬");
        Store.Post p = post(mum, "小雨", 0);
        KidContentActivity a = open(p);
        click(a.getWindow().getDecorView(), R.id.iv_right);
        click(dialog(a, "DialogSettingFragment"), R.id.ll_share_qq);
        // The QQ share is recorded by the time the click settles, so it is read without waiting.
        android.os.Bundle qq = Tencent.shared.get(0);
        assertEquals("小雨的视频", qq.getString("title"));
        assertTrue(qq.getString("targetUrl").endsWith("feed_share?feedId=" + p.feedId));

        int[] buttons = {R.id.ll_share_wechat, R.id.ll_share_wechat_space, R.id.ll_share_sina};
        for (int i = 0; i < buttons.length; i++) {
            click(a.getWindow().getDecorView(), R.id.iv_right);
            click(dialog(a, "DialogSettingFragment"), buttons[i]);
            int sent = i + 1;
            // The WeChat and Weibo shares complete only after a background task, so the loop waits
            // for the combined count to reach i+1; sent is a fresh final copy because the lambda
            // cannot capture i.
            waitFor(() -> IWXAPI.sent.size() + IWeiboShareAPI.sent.size() == sent);
        }
        SendMessageToWX.Req friend = (SendMessageToWX.Req) IWXAPI.sent.get(0);
        SendMessageToWX.Req moments = (SendMessageToWX.Req) IWXAPI.sent.get(1);
        // WeChat sends come in click order: friend chat first, then moments.
        assertEquals(SendMessageToWX.Req.WXSceneSession, friend.scene);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, moments.scene);
        assertEquals("小雨第一次走路", friend.message.description);
        // The 200-pixel-wide cover is shrunk to at most 120 pixels for the thumbnail.
        assertTrue(friend.message.thumb.getWidth() <= 120);
        com.sina.weibo.sdk.api.WebpageObject weibo = (com.sina.weibo.sdk.api.WebpageObject)
                IWeiboShareAPI.sent.get(0).message.mediaObject;
        // Weibo shares the same link as QQ.
        assertEquals(qq.getString("targetUrl"), weibo.actionUrl);
    }

    @Test
    public void aThumbnailThatCannotBeFetchedSharesNothing() throws Exception {
        IWXAPI.sent.clear();
        Store.Post p = post(signIn("13800005091", "妈妈癸"), "小松", 0);
        // The cover points at a file the Store never saved, so the thumbnail download fails.
        p.cover = url("files/none.png");
        KidContentActivity a = open(p);
        click(a.getWindow().getDecorView(), R.id.iv_right);
        click(dialog(a, "DialogSettingFragment"), R.id.ll_share_wechat);
        // Waiting until the progress dialog is gone marks the end of the failed attempt, after
        // which nothing may have been sent to WeChat.
        waitFor(() -> a.getSupportFragmentManager().findFragmentByTag("progress") == null);
        assertTrue(IWXAPI.sent.isEmpty());
    }

    /** Runs the main looper until the condition holds (a background task such as a thumbnail download). */
    static void waitFor(java.util.function.BooleanSupplier done) {
        // Gives up after 10 seconds of wall time; the final assert turns a timeout into a test
        // failure instead of a silent pass.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            settle();
        }
        assertTrue(done.getAsBoolean());
    }
}
