/*
 * Exercises the settings hub and the screens it opens, reaching the hub through the main screen's
 * Mine tab as a user would. The tests cover cache size and clearing, the about and terms pages,
 * linking and unlinking QQ, Weibo and WeChat, privacy and message choices, the block list and
 * feedback. Each test checks both what the screen shows and what ended up in the Store. QQ and
 * Weibo answers are queued in Tencent.nextLogin and SsoHandler.nextAuth before the bind click, and
 * the @After hook clears them along with the sent WeChat requests.
 */
package com.jalrodex.babytime.record.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jalrodex.babytime.AppTest;
import com.jalrodex.babytime.R;
import com.jalrodex.babytime.main.MainActivity;
import com.jalrodex.babytime.quick_login.wechat_login.WXEntryEvent;
import com.jalrodex.common.activity.WebViewActivity;
import com.jalrodex.common.util.Preferences;
import com.jalrodex.stub.Store;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.tauth.Tencent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingHomeActivityTest extends AppTest {

    @After
    public void resetStandIns() {
        Tencent.nextLogin = null;
        SsoHandler.nextAuth = null;
        IWXAPI.sent.clear();
    }

    /** Opens the settings hub as the user does: Mine tab, then its settings row. */
    private static Activity openHub() throws Exception {
        MainActivity main = (MainActivity) launch();
        // The settings row lives in the Mine tab's fragment, which exists only after the tab is
        // selected and the looper settles.
        main.selectTab(MainActivity.TAB_MINE);
        settle();
        main.findViewById(R.id.ll_tab_mine_setting).performClick();
        // start() turns the recorded intent into a running activity; the click alone creates
        // nothing.
        return start(shadowOf(main).getNextStartedActivity());
    }

    /** Clicks a row of the screen and starts the screen it opens. */
    private static Activity open(Activity from, int id) throws Exception {
        from.findViewById(id).performClick();
        return start(shadowOf(from).getNextStartedActivity());
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void hubClearsTheCacheAndOpensAboutAndTermsInTheWebView() throws Exception {
        signIn("13910000011", "Hub");
        File cached = new File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "big.bin");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            // 3 * 1024 = 3072 bytes, which the hub shows as 3K. The assertion holds only if the
            // cache dir had nothing else in it.
            out.write(new byte[3 * 1024]);
        }
        Activity hub = openHub();
        assertEquals("3K", text(hub, R.id.tv_cache));
        assertEquals("绑定", text(hub, R.id.tv_bind_qq));
        // Clearing deletes the file and redraws the size as 0K.
        hub.findViewById(R.id.rl_remove_cache).performClick();
        assertEquals("0K", text(hub, R.id.tv_cache));
        assertFalse(cached.exists());

        Activity about = open(hub, R.id.rl_aboutus);
        assertTrue(about instanceof WebViewActivity);
        // About opens the shared WebView screen, and its URL carries the app's version name.
        String url = shadowOf((WebView) about.findViewById(R.id.web_view)).getLastLoadedUrl();
        assertTrue(url, url.contains("/page/about?versionName="));
        // Terms is checked only through the started intent's data, without starting that screen.
        hub.findViewById(R.id.rl_service).performClick();
        assertTrue(shadowOf(hub).getNextStartedActivity().getDataString().contains("/page/protocol"));
    }

    @Test
    public void qqWeiboAndWechatAreLinkedThenUnlinked() throws Exception {
        Store.User me = signIn("13910000012", "Linker");
        Activity hub = openHub();
        // The QQ login result that the bind click will receive, carrying the openid to link.
        Tencent.nextLogin = new JSONObject().put("openid", "qq-12").put("access_token", "t").put("expires_in", "7776000").put("ret", 0);
        hub.findViewById(R.id.tv_bind_qq).performClick();
        settle();
        assertEquals("qq-12", me.qqId);
        // The account can be found by a type code and its openid, and it resolves to this same
        // user object.
        assertSame(me, Store.get().byThird("1", "qq-12"));
        assertEquals("QQ绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals("解绑", text(hub, R.id.tv_bind_qq));

        Bundle weibo = new Bundle();
        weibo.putString("uid", "wb-12");
        weibo.putString("access_token", "t");
        weibo.putString("expires_in", "3600");
        // Queued before the click, because the Weibo bind reads it when it asks to log in.
        SsoHandler.nextAuth = weibo;
        hub.findViewById(R.id.tv_bind_sinaWeibo).performClick();
        settle();
        assertEquals("wb-12", me.weiboId);

        hub.findViewById(R.id.tv_bind_weixin).performClick();
        // Binding WeChat only sends an auth request; the link is made when the reply arrives.
        assertTrue(IWXAPI.sent.get(0) instanceof SendAuth.Req);
        // WeChat answers through the app's WXEntryActivity, which keeps the user and posts the event.
        Preferences.putString("we_chat_login_user_bean", "{\"openid\":\"wx-12\"}");
        EventBus.getDefault().post(new WXEntryEvent());
        // Settling lets the event's subscriber store the openid and refresh the row.
        settle();
        assertEquals("wx-12", me.wechatId);
        assertEquals("解绑", text(hub, R.id.tv_bind_weixin));

        // A second click on a linked QQ row unlinks it, clearing qqId and restoring the bind
        // label.
        hub.findViewById(R.id.tv_bind_qq).performClick();
        settle();
        assertNull(me.qqId);
        assertEquals("QQ解绑成功", ShadowToast.getTextOfLatestToast());
        assertEquals("绑定", text(hub, R.id.tv_bind_qq));
    }

    @Test
    public void anAccountLinkedToSomeoneElseIsRefused() throws Exception {
        // qq-13 already belongs to another user before Late signs in.
        Store.get().addUser("13910000013", "Holder", null).qqId = "qq-13";
        Store.User me = signIn("13910000014", "Late");
        Activity hub = openHub();
        // The QQ login returns the openid that is already taken.
        Tencent.nextLogin = new JSONObject().put("openid", "qq-13").put("ret", 0);
        hub.findViewById(R.id.tv_bind_qq).performClick();
        settle();
        // The bind is refused: Late's qqId stays null and the row still offers binding.
        assertNull(me.qqId);
        assertEquals("绑定", text(hub, R.id.tv_bind_qq));
    }

    @Test
    public void privacyCommentLetterAndMessageChoicesAreStoredAndShownAgain() throws Exception {
        Store.User me = signIn("13910000015", "Private");
        Activity hub = openHub();
        Activity privacy = open(hub, R.id.rl_privacysetting);
        // Picking the only-self row, ticking the position box and saving with the title bar's
        // right text stores privacy 1 and isHide 1, leaves isForbid at 0, and closes the screen.
        privacy.findViewById(R.id.rl_onlyself).performClick();
        ((CheckBox) privacy.findViewById(R.id.cb_privacyposition)).setChecked(true);
        privacy.findViewById(R.id.title_bar_right_text).performClick();
        settle();
        assertTrue(privacy.isFinishing());
        assertEquals(1, me.privacy);
        assertEquals(1, me.isHide);
        assertEquals(0, me.isForbid);

        // Each pair is a hub row and the option to pick on the screen it opens. Self-and-family is
        // saved as 2 and only-self as 1, giving comment 2, letter 1 and message 2.
        int[][] rows = {{R.id.rl_commentsetting, R.id.rl_selfandfamily}, {R.id.rl_privacymsg_setting, R.id.rl_onlyself},
                {R.id.rl_leftmsg_setting, R.id.rl_selfandfamily}};
        for (int[] row : rows) {
            Activity screen = open(hub, row[0]);
            screen.findViewById(row[1]).performClick();
            screen.findViewById(R.id.title_bar_right_text).performClick();
            settle();
            // Saving closes each screen, so the next round starts from the hub again.
            assertTrue(screen.isFinishing());
        }
        assertEquals(2, me.comment);
        assertEquals(1, me.letter);
        assertEquals(2, me.message);

        // A fresh hub must read the stored values back and pass them as extras. The default of -1
        // would reveal a missing extra.
        Activity again = openHub();
        again.findViewById(R.id.rl_privacysetting).performClick();
        Intent shown = shadowOf(again).getNextStartedActivity();
        assertEquals(1, shown.getIntExtra("type", -1));
        assertEquals(1, shown.getIntExtra("isHide", -1));
        again.findViewById(R.id.rl_leftmsg_setting).performClick();
        assertEquals(2, shadowOf(again).getNextStartedActivity().getIntExtra("messages", -1));
    }

    @Test
    public void blockedUsersAreListedAndUnblocked() throws Exception {
        Store.User me = signIn("13910000016", "Blocker");
        Store.User other = Store.get().addUser("13910000017", "Pest", "http://app.shop.example/files/pest.png");
        Store.setOf(Store.get().blocked, me.userId).add(other.userId);
        // Opened only after the block is in the Store, so the list loads it on start.
        Activity list = open(openHub(), R.id.rl_blackname);
        assertTrue(texts(list.findViewById(R.id.prv_blackname)).contains("Pest"));

        // Only one blocked user exists, so the first remove button is Pest's. Afterwards the list
        // is empty and the empty view shows.
        list.findViewById(R.id.tv_remove_family).performClick();
        settle();
        assertFalse(Store.get().blocked.get(me.userId).contains(other.userId));
        assertEquals(android.view.View.VISIBLE, list.findViewById(R.id.tv_no_content).getVisibility());
    }

    @Test
    public void feedbackIsSentAndAnEmptyOneRefused() throws Exception {
        Store.User me = signIn("13910000018", "Adviser");
        Activity advice = open(openHub(), R.id.rl_advice);
        // Feedback is a shared list, so the new entry is found by its size before sending.
        int before = Store.get().feedback.size();
        ((TextView) advice.findViewById(R.id.et_advice)).setText("   ");
        // Whitespace-only text counts as empty: a toast is shown and nothing is stored.
        advice.findViewById(R.id.tv_send).performClick();
        settle();
        assertEquals("建议内容不能为空!!", ShadowToast.getTextOfLatestToast());
        assertEquals(before, Store.get().feedback.size());

        ((TextView) advice.findViewById(R.id.et_advice)).setText(" More stickers ");
        // The stored content is trimmed and tagged with the sender's user id, and the screen
        // closes.
        advice.findViewById(R.id.tv_send).performClick();
        settle();
        assertTrue(advice.isFinishing());
        assertEquals("More stickers", Store.get().feedback.get(before).get("content"));
        assertEquals(me.userId, Store.get().feedback.get(before).get("userId"));
    }
}
