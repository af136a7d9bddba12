/*
 * Drives the find-friends screens end to end under Robolectric. A signed-in user opens the search
 * home, or the focusSearch2 pager, and taps an entry in the user list's header. The test then
 * checks which registered users appear, and that following reaches the Store or that inviting
 * reaches the share classes. Address-book rows come from a static array served by the nested
 * provider, and Weibo login answers come from SsoHandler.nextAuth. Sends are read back from
 * IWXAPI.sent and Tencent.shared. These statics are shared across tests, so each test sets them
 * before starting a screen and the @After hook clears them.
 */
package com.jalrodex.babytime.record.search.user;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.jalrodex.babytime.AppTest;
import com.jalrodex.babytime.R;
import com.jalrodex.babytime.record.focus.search2.FocusSearch2Activity;
import com.jalrodex.babytime.record.focus.search2.user.Weibo2Activity;
import com.jalrodex.babytime.record.search.SearchActivity;
import com.jalrodex.common.widget.PtrRecyclerView;
import com.jalrodex.stub.BackendServer;
import com.jalrodex.stub.Store;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.tauth.Tencent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FindFriendsTest extends AppTest {

    /** The device's address book: number, name. */
    public static class Contacts extends ContentProvider {
        /**
         * Static so the test can fill it before Robolectric creates the provider. It keeps its
         * value across tests in the same JVM, and an empty array makes query return an empty
         * cursor.
         */
        static String[][] rows = {};

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The cursor takes whatever columns the caller asked for, so each row must be laid out
            // in that order.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String[] row : rows) {
                // Rows are stored as {number, name}. When the first requested column is not
                // Phone.NUMBER the pair is swapped, so a projection of {name, number} still gets
                // matching values.
                cursor.addRow(projection[0].equals(ContactsContract.CommonDataKinds.Phone.NUMBER) ? row : new Object[]{row[1], row[0]});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @After
    public void resetStandIns() {
        SsoHandler.nextAuth = null;
        IWXAPI.sent.clear();
        Tencent.shared.clear();
    }

    /** Runs the main looper until the condition holds (background tasks answer later than the network). */
    private static void until(BooleanSupplier condition) {
        // Runs at most 500 rounds of settle() and stops early as soon as the condition holds.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            settle();
        }
        // The condition is checked once more after the loop, so a condition that never became true
        // fails the test here rather than at a later, less clear assertion.
        assertTrue(condition.getAsBoolean());
    }

    private static Map<String, String> weiboUser(String id, String name) {
        // idstr is matched against a user's weiboId, and screen_name is the text the list shows in
        // brackets.
        Map<String, String> m = new HashMap<>();
        m.put("idstr", id);
        m.put("screen_name", name);
        return m;
    }

    private static View header(android.app.Activity activity) {
        // Child 0 of the user list's recycler is the header row holding the phone, Weibo, WeChat
        // and QQ entries that the tests click.
        return ((PtrRecyclerView) activity.findViewById(R.id.rv_user_list)).getRefreshContentView().getChildAt(0);
    }

    @Test
    public void phoneContactsShowTheirUsersToFollow() throws Exception {
        Store.User me = signIn("13800008081", "Fan");
        Store.User ann = Store.get().addUser("13800008082", "Ann", null);
        // The first number is Ann's written with spaces, so the match must ignore formatting. The
        // second number belongs to no user and must produce no row.
        Contacts.rows = new String[][]{{"138 0000 8082", "Auntie Ann"}, {"+8613999999999", "Nobody"}};
        // Registered after rows is filled and before the search screen starts.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);

        SearchActivity search = (SearchActivity) start(new Intent(Intent.ACTION_VIEW, Uri.parse("jalrodex://searchHome")));
        header(search).findViewById(R.id.ll_user_list_phone).performClick();
        // The click only records an intent; start() is what creates the contacts screen.
        PhoneContactsActivity activity = (PhoneContactsActivity) start(shadowOf(search).getNextStartedActivity());
        PtrRecyclerView list = activity.findViewById(R.id.prv_phone_contacts);
        // The contact lookup answers later than a single settle, so the list is polled.
        until(() -> texts(list).contains("(Auntie Ann)"));
        // Exactly three texts appear: the contact name in brackets, the matching user's name and
        // the follow label. This shows the unregistered number added nothing.
        assertEquals(Arrays.asList("(Auntie Ann)", "Ann", "+关注"), texts(list));

        // Row 0 is Ann's, the only row.
        list.getRefreshContentView().getChildAt(0).findViewById(R.id.tv_attention).performClick();
        until(() -> texts(list).contains("已关注"));
        // The label change alone is not enough; the follow must also be in the Store.
        assertTrue(Store.get().followedUsers.get(me.userId).contains(ann.userId));
    }

    @Test
    public void weiboFriendsShowTheirUsersToFollowAndTheTokenIsKept() throws Exception {
        Store.User me = signIn("13800008091", "Fan");
        Store.User ann = Store.get().addUser("13800008092", "Ann", null);
        ann.weiboId = "w8092";
        // Friends are keyed by the Weibo uid from the auth bundle. Only w8092 has a user (Ann's
        // weiboId), so w8093 must not show.
        Store.get().weiboFriends.put("w8091", Arrays.asList(weiboUser("w8092", "AnnOnWeibo"), weiboUser("w8093", "NotHere")));
        // This is the answer the Weibo login gives when the screen asks for it.
        SsoHandler.nextAuth = new Bundle();
        SsoHandler.nextAuth.putString("uid", "w8091");
        SsoHandler.nextAuth.putString("access_token", "token8091");
        SsoHandler.nextAuth.putString("expires_in", "3600");

        SearchActivity search = (SearchActivity) start(new Intent(Intent.ACTION_VIEW, Uri.parse("jalrodex://searchHome")));
        header(search).findViewById(R.id.ll_user_list_sina).performClick();
        WeiboActivity activity = (WeiboActivity) start(shadowOf(search).getNextStartedActivity());
        PtrRecyclerView list = activity.findViewById(R.id.prv_weibo);
        until(() -> texts(list).contains("(AnnOnWeibo)"));
        assertEquals(Arrays.asList("(AnnOnWeibo)", "Ann", "+关注"), texts(list));
        list.getRefreshContentView().getChildAt(0).findViewById(R.id.tv_attention).performClick();
        until(() -> texts(list).contains("已关注"));
        assertTrue(Store.get().followedUsers.get(me.userId).contains(ann.userId));

        // the search2 copy signs in no more: the kept token fetches the friends
        SsoHandler.nextAuth = null;
        // Waiting for the followed label checks both that the list loaded and that it reflects the
        // follow made above.
        Weibo2Activity again = (Weibo2Activity) start(new Intent(Intent.ACTION_VIEW, Uri.parse("jalrodex://weibo2")));
        PtrRecyclerView list2 = again.findViewById(R.id.prv_weibo);
        until(() -> texts(list2).contains("已关注"));
    }

    @Test
    public void invitationGoesToWeChatAndQQ() throws Exception {
        Store.User me = signIn("13800008101", "Inviter");
        // focusSearch2 hosts the user list on page 1 of its view pager.
        FocusSearch2Activity search = (FocusSearch2Activity) start(new Intent(Intent.ACTION_VIEW, Uri.parse("jalrodex://focusSearch2")));
        ((android.support.v4.view.ViewPager) search.findViewById(R.id.view_pager_search)).setCurrentItem(1);
        // Lets the pager attach page 1 before its header is looked up.
        settle();

        // Each invite entry first shows a confirm dialog, and only its positive button triggers
        // the send.
        header(search).findViewById(R.id.ll_user_list_wechat).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The WeChat request arrives later, so the test waits for it instead of settling once.
        until(() -> !IWXAPI.sent.isEmpty());
        SendMessageToWX.Req req = (SendMessageToWX.Req) IWXAPI.sent.get(0);
        // The title embeds the inviter's name from signIn, and the scene is a one-to-one chat
        // session.
        assertEquals("Inviter邀请你加入BabyTime", req.message.title);
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);

        header(search).findViewById(R.id.ll_user_list_qq).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // Exactly one QQ share is expected, and its link is the invite page carrying the inviter's
        // user id.
        assertEquals(1, Tencent.shared.size());
        assertEquals(BackendServer.url("page/invite?userId=" + me.userId), Tencent.shared.get(0).getString("targetUrl"));
    }
}
