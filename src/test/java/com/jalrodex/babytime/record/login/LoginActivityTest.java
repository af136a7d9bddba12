/*
 * Robolectric tests for signing in and signing up. They cover SMS-code login, refusal of a wrong
 * code, registration with an avatar for an unknown phone, QQ and Weibo quick login, and WeChat
 * login that goes to phone binding. Tests seed Store data, reach the screens by deep link or from
 * the main screen, and check the saved identity in UserConfig plus the users the Store holds
 * afterwards. Before tapping, the SDK classes Tencent, SsoHandler and IWXAPI take static fields a
 * test sets to decide their next login result. resetSdks clears them after every test so one
 * test's scripted login cannot answer another's.
 */
package com.jalrodex.babytime.record.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.jalrodex.babytime.AppTest;
import com.jalrodex.babytime.R;
import com.jalrodex.babytime.main.MainActivity;
import com.jalrodex.babytime.main.home.TabHomeAdapter;
import com.jalrodex.babytime.main.home.TabHomeFragmentTest;
import com.jalrodex.babytime.util.UserConfig;
import com.jalrodex.common.activity.PhotoPickerActivity;
import com.jalrodex.common.network.HttpConnection;
import com.jalrodex.common.widget.PtrRecyclerView;
import com.jalrodex.stub.Store;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.tauth.Tencent;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static com.jalrodex.stub.BackendServer.map;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends AppTest {

    @After
    public void resetSdks() {
        // These static fields persist between tests, so they are cleared here.
        Tencent.nextLogin = null;
        Tencent.userInfo = null;
        SsoHandler.nextAuth = null;
        IWXAPI.authCode = null;
    }

    private static Activity openLogin() throws Exception {
        // Opens the login screen directly through its deep link, skipping the main screen.
        return start(new Intent(Intent.ACTION_VIEW, Uri.parse("jalrodex://login")));
    }

    /** Types the phone, asks for a code and types what the SMS gateway stand-in sent (or the given code). */
    private static void enterPhoneAndCode(Activity a, String phone, String code) {
        ((EditText) a.findViewById(R.id.et_phone_number)).setText(phone);
        // settle lets the code request finish, so the Store holds the code for this phone before
        // it is read.
        a.findViewById(R.id.tv_request_verify).performClick();
        settle();
        ((EditText) a.findViewById(R.id.et_verify)).setText(code != null ? code : Store.get().codes.get(phone));
    }

    @Test
    public void smsLoginFromTheMineTabSignsTheUserInAndLoadsHisHome() throws Exception {
        Store.User user = Store.get().addUser("13900000101", "Mia", null);
        // Visibility 2 limits the post to family, so the feed does not show it until its owner
        // signs in.
        TabHomeFragmentTest.post(TabHomeFragmentTest.baby(user, "Mimi", "110105", 8), "Mimi at home", System.currentTimeMillis()).visible = 2;
        MainActivity main = (MainActivity) launch();
        RecyclerView home = ((PtrRecyclerView) main.findViewById(R.id.rv_discover)).getRefreshContentView();
        assertFalse(TabHomeFragmentTest.rows(home, TabHomeAdapter.VIEW_TYPE_KID_CONTENT, R.id.tv_discover_content_desc).contains("Mimi at home"));
        // Choosing the Mine tab while signed out starts the login screen.
        main.selectTab(MainActivity.TAB_MINE);
        settle();
        Activity login = start(shadowOf(main).getNextStartedActivity());
        enterPhoneAndCode(login, user.phone, null);
        login.findViewById(R.id.tv_next_step).performClick();
        settle();
        assertTrue(login.isFinishing());
        assertEquals(user.userId, UserConfig.getUserId());
        assertEquals(user.sign, UserConfig.getSign());
        List<String> sent = new ArrayList<>();
        // Requests are read from the HttpConnection log, keeping only the code request and the
        // login request; exactly one of each must have been sent.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(HttpConnection.TAG)) {
            if (item.msg.contains("user_user/code") || item.msg.contains("user_user/login")) sent.add(item.msg);
        }
        assertEquals(2, sent.size());
        assertTrue("the phone and its code go over https: " + sent,
                sent.get(0).startsWith("url:https://") && sent.get(1).startsWith("url:https://"));
        // The same home list, without reopening the main screen, now shows the family-only post
        // first, so signing in reloads the feed.
        assertEquals("Mimi at home", TabHomeFragmentTest.rows(home, TabHomeAdapter.VIEW_TYPE_KID_CONTENT, R.id.tv_discover_content_desc).get(0));
        main.selectTab(MainActivity.TAB_MINE);
        settle();
        assertTrue(texts(main.getTabFragment(MainActivity.TAB_MINE).getView()).contains("Mia"));
    }

    @Test
    public void wrongCodeIsRefusedWithItsMessage() throws Exception {
        Store.get().addUser("13900000102", "Noa", null);
        Activity login = openLogin();
        // The code is not the one the Store issued.
        enterPhoneAndCode(login, "13900000102", "0000");
        login.findViewById(R.id.tv_next_step).performClick();
        settle();
        // The toast shows the server's error code and message joined by a colon, the login screen
        // stays open, the saved user id is the empty string and no screen is started.
        assertEquals("1000:验证码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(!login.isFinishing() && UserConfig.getUserId().isEmpty());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void unknownPhoneGoesToRegisterWhichUploadsTheAvatarAndCreatesTheUser() throws Exception {
        Activity login = openLogin();
        enterPhoneAndCode(login, "13900000103", null);
        // The issued code is read before the next step so the register link can be checked against
        // it.
        String code = Store.get().codes.get("13900000103");
        login.findViewById(R.id.tv_next_step).performClick();
        settle();
        Intent toRegister = shadowOf(login).getNextStartedActivity();
        // An unknown phone does not sign in; the register screen is started with the phone and
        // code in its link.
        assertEquals("jalrodex://register?phone=13900000103&code=" + code, toRegister.getDataString());

        Activity register = start(toRegister);
        register.findViewById(R.id.fl_register_avatar).performClick();
        Intent toPicker = shadowOf(register).getNextStartedActivity();
        // The avatar picker is opened for a single photo.
        assertEquals(1, toPicker.getIntExtra("max_num", 0));
        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, toPicker).setup().get();
        Intent gallery = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        // The gallery result is a file URI to a real PNG, and the picker finishes as soon as it
        // has one.
        shadowOf(picker).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo())));
        assertTrue(picker.isFinishing());
        // The picker's result is forwarded to the register screen by hand.
        shadowOf(register).receiveResult(toPicker, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        settle();

        ((EditText) register.findViewById(R.id.et_register_nickname)).setText("Lea");
        register.findViewById(R.id.tv_register_submit).performClick();
        settle();
        Store.User user = Store.get().byPhone("13900000103");
        assertEquals("Lea", user.name);
        // The avatar was uploaded to the Store, whose file URL ends in a numeric id with a png
        // extension.
        assertTrue(user.avatar, user.avatar.matches("http://app.shop.example/files/\\d+\\.png"));
        assertEquals(user.userId, UserConfig.getUserId());
        assertEquals("jalrodex://main", shadowOf(register).getNextStartedActivity().getDataString());
    }

    @Test
    public void quickLoginWithQqAndWeiboSignsInTheBoundUser() throws Exception {
        Store.User user = Store.get().addUser("13900000104", "Ava", null);
        user.qqId = "qq-open-104";
        user.weiboId = "5104";
        // The scripted QQ login returns the openid already bound to this user, so the tap signs
        // that user in.
        Tencent.nextLogin = new JSONObject("{\"ret\":0,\"openid\":\"qq-open-104\",\"access_token\":\"t\",\"expires_in\":7776000}");
        Tencent.userInfo = new JSONObject("{\"nickname\":\"ava\",\"figureurl_qq_2\":\"http://q.example/a.png\"}");
        Activity login = openLogin();
        login.findViewById(R.id.iv_login_qq).performClick();
        settle();
        assertTrue(login.isFinishing());
        assertEquals(user.userId, UserConfig.getUserId());

        Bundle auth = new Bundle();
        auth.putString("uid", "5104");
        auth.putString("access_token", "wb-token");
        auth.putString("expires_in", "3600");
        // The Weibo uid matches the user's bound Weibo id, and the profile below is what the Weibo
        // user lookup returns for it.
        SsoHandler.nextAuth = auth;
        Store.get().weiboUsers.put("5104", map("id", 5104, "screen_name", "ava_wb", "profile_image_url", "http://w.example/a.jpg"));
        login = openLogin();
        // The newly opened login screen shows no signed-in user, so only the Weibo login can set
        // it again.
        assertEquals("", UserConfig.getUserId());
        login.findViewById(R.id.iv_login_sina).performClick();
        // Polls with real sleeps for up to about 5 seconds (500 rounds of 10 ms) until the login
        // screen finishes, letting work off the main looper complete.
        for (int i = 0; i < 500 && !login.isFinishing(); i++) {
            Thread.sleep(10);
            settle();
        }
        assertEquals(user.userId, UserConfig.getUserId());
    }

    @Test
    public void unknownWechatIdentityGoesToBindPhoneWhichBindsItAndSignsIn() throws Exception {
        IWXAPI.authCode = "wx-code-105";
        // The scripted WeChat code resolves to an openid that no user is bound to.
        Store.get().wechatCodes.put("wx-code-105", map("openid", "wx-open-105", "nickname", "Kai", "headimgurl", "http://wx.example/k.png"));
        Activity login = openLogin();
        login.findViewById(R.id.iv_login_wechat).performClick();
        // The first activity the login screen started is run; the next activity the login screen
        // started is the bind-phone link carrying the WeChat identity.
        start(shadowOf(login).getNextStartedActivity());
        Intent toBind = shadowOf(login).getNextStartedActivity();
        assertEquals("jalrodex://bindPhone?type=2&openId=wx-open-105&name=Kai&avatarUrl=http://wx.example/k.png", toBind.getDataString());

        Activity bind = start(toBind);
        enterPhoneAndCode(bind, "13900000105", null);
        // Binding creates the user with the WeChat nickname and openid and signs that user in.
        bind.findViewById(R.id.tv_bind_phone).performClick();
        settle();
        Store.User user = Store.get().byPhone("13900000105");
        assertEquals("Kai", user.name);
        assertEquals("wx-open-105", user.wechatId);
        assertEquals(user.userId, UserConfig.getUserId());
        assertEquals("jalrodex://main", shadowOf(bind).getNextStartedActivity().getDataString());
    }

    private static File photo() throws Exception {
        // Writes a 40 by 30 PNG to the app's files directory to stand as the photo the gallery
        // returns.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
