/*
 * Robolectric tests of the family invite screen, opened by its bindFamily link with a parentId,
 * babyId and status. One test takes a relative through a whole invite: create it with status -1,
 * remind with status 0, join, then with status 1 turn off publishing and unbind, checking the
 * Store after each step. Another checks what a joined member and the creator may each do. The last
 * fills the phone field from a contacts provider registered in the test. place builds the link
 * from a Store.Parent, and confirm clicks a view and accepts the AlertDialog it raises.
 */
package com.jalrodex.babytime.record.family;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;

import com.jalrodex.babytime.AppTest;
import com.jalrodex.babytime.R;
import com.jalrodex.babytime.record.kid.detail.KidDetailActivityTest;
import com.jalrodex.stub.Store;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.IWXAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InviteFamilyMembersActivityTest extends AppTest {

    /**
     * A null parent leaves both parentId and babyId empty in the link; status is passed through as
     * given.
     */
    static Activity place(Store.Parent p, String status) throws Exception {
        return KidDetailActivityTest.open("jalrodex://bindFamily?parentId=" + (p == null ? "" : p.parentId)
                + "&babyId=" + (p == null ? "" : p.babyId) + "&status=" + status);
    }

    /**
     * The click must raise an AlertDialog, since the latest dialog is cast to one; settle then
     * lets the confirmed request finish.
     */
    static void confirm(Activity a, int viewId) {
        a.findViewById(viewId).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
    }

    @Test
    public void inviteAPhoneRemindByWechatLetItJoinThenStopItsPublishingAndUnbindIt() throws Exception {
        Store.User dad = signIn("13600000051", "Dad");
        Store.Baby b = Store.get().addBaby(dad, "Wawa", "2020-06-01", "爸爸");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // An 8 by 8 PNG, saved through saveFile, becomes the baby's avatar before the screen
        // opens.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        b.avatar = Store.get().saveFile(new Store.Upload("a.png", "image/png", png.toByteArray()));

        // Status -1 with an empty parentId and a title opens the screen for a new invite.
        Activity open = KidDetailActivityTest.open("jalrodex://bindFamily?parentId=&babyId=" + b.babyId + "&title=爷爷&status=-1");
        assertEquals("开通", open.getTitle().toString());
        ((EditText) open.findViewById(R.id.invite_family_members_phonenum_et)).setText("13600000052");
        open.findViewById(R.id.tv_invite_family_members_invite_status).performClick();
        settle();
        // Sending the invite closes the screen.
        assertTrue(open.isFinishing());
        // The new invite is the baby's second parent, after the creator's own, and status 0 marks
        // it invited but not yet joined.
        Store.Parent p = Store.get().parentsOf(b.babyId).get(1);
        assertEquals(0, p.status);
        assertEquals("爷爷", p.title);

        Activity invited = place(p, "0");
        assertEquals("已开通", invited.getTitle().toString());
        // Notes the count so the new request is found by index.
        int sent = IWXAPI.sent.size();
        invited.findViewById(R.id.rl_invite_family_members_wechat_notice).performClick();
        // The reminder is sent after background work, so the main looper is settled in a loop
        // until IWXAPI.sent grows or five seconds pass; on timeout the get below fails.
        for (long end = System.currentTimeMillis() + 5000; IWXAPI.sent.size() == sent && System.currentTimeMillis() < end; ) {
            settle();
        }
        SendMessageToWX.Req req = (SendMessageToWX.Req) IWXAPI.sent.get(sent);
        // The reminder goes to a WeChat chat session, and its title names the relation.
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertTrue(req.message.title.contains("爷爷"));

        // Signing in with the invited phone and opening myKid is what joins: status becomes 1 and
        // the baby's members map gets the title.
        Store.User grandpa = signIn("13600000052", "Grandpa");
        KidDetailActivityTest.open("jalrodex://myKid");
        assertEquals(1, p.status);
        assertEquals("爷爷", b.members.get(grandpa.userId));

        // Back to the creator, who manages the joined member.
        com.jalrodex.babytime.util.UserConfig.setUserInfo(dad.userId, dad.sign);
        Activity joined = place(p, "1");
        // For a joined member the creator sees the publish checkbox, and clicking it takes away
        // that member's right to publish.
        assertEquals(View.VISIBLE, joined.findViewById(R.id.cb_startPubpower).getVisibility());
        joined.findViewById(R.id.cb_startPubpower).performClick();
        settle();
        assertFalse(Store.get().canPub(grandpa.userId, b.babyId));

        // Unbinding removes the parent record and the membership.
        confirm(joined, R.id.tv_invite_family_members_break_relationship);
        assertNull(Store.get().parents.get(p.parentId));
        assertFalse(b.members.containsKey(grandpa.userId));
    }

    @Test
    public void aMemberSetsItsHomeAndLeavesButOnlyTheCreatorDeletesTheChild() throws Exception {
        // The creator is added without signing in, so the sister is the current user when the
        // screen first opens.
        Store.User mum = Store.get().addUser("13600000053", "Mum", null);
        Store.Baby b = Store.get().addBaby(mum, "Tiantian", "2021-06-01", "妈妈");
        Store.Parent p = Store.get().addParent(b, "13600000054", "姐姐");
        Store.User sis = signIn("13600000054", "Sis");
        Store.get().join(p, sis);

        InviteFamilyMembersActivity own = (InviteFamilyMembersActivity) place(p, "1");
        // A member who is not the creator sees neither delete-child nor the privilege row.
        assertEquals(View.GONE, own.findViewById(R.id.tv_delete_kid).getVisibility());
        assertEquals(View.GONE, own.findViewById(R.id.rl_start_priveliage).getVisibility());
        own.findViewById(R.id.cb_show_home).performClick();
        settle();
        // Toggling show-on-home sets showIndex to 0.
        assertEquals(0, p.showIndex);
        // The presenter is called directly because the button is hidden; for a non-creator the
        // baby stays.
        own.getPresenter().requestDeleteChild(b.babyId);
        settle();
        assertTrue(Store.get().babies.containsKey(b.babyId));
        confirm(own, R.id.tv_invite_family_members_break_relationship);
        assertFalse(b.members.containsKey(sis.userId));

        // The creator sees no unbind action but can delete the child, which also removes every
        // parent record.
        com.jalrodex.babytime.util.UserConfig.setUserInfo(mum.userId, mum.sign);
        Activity creator = place(Store.get().parentOf(b.babyId, mum.userId), "1");
        assertEquals(View.GONE, creator.findViewById(R.id.tv_invite_family_members_break_relationship).getVisibility());
        confirm(creator, R.id.tv_delete_kid);
        assertFalse(Store.get().babies.containsKey(b.babyId));
        assertTrue(Store.get().parentsOf(b.babyId).isEmpty());
    }

    /** The device's contacts: one contact, 7, with a home and a mobile number. */
    public static class Contacts extends ContentProvider {
        /**
         * Answers both queries the screen makes. A path under /contacts gives one row with _id 7
         * and has_phone_number 1. Any other path gives data1 and data2 columns, filled only when
         * the selection is exactly contact_id = 7, so any other selection string yields an empty
         * cursor.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            if (uri.getPath().startsWith("/contacts")) {
                MatrixCursor c = new MatrixCursor(new String[]{"_id", "has_phone_number"});
                c.addRow(new Object[]{7, 1});
                return c;
            }
            MatrixCursor c = new MatrixCursor(new String[]{"data1", "data2"});
            if ("contact_id = 7".equals(selection)) {
                // In ContactsContract.CommonDataKinds.Phone, type 1 is a home number and type 2 a
                // mobile; only the mobile should reach the field.
                c.addRow(new Object[]{"010-1234", 1});
                c.addRow(new Object[]{"13600000055", 2});
            }
            return c;
        }

        /**
         * The remaining provider methods do nothing, as the screen only queries.
         */
        public boolean onCreate() {
            return true;
        }

        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void thePhoneComesFromTheContactsMobileNumber() throws Exception {
        Store.User dad = signIn("13600000056", "Dad");
        Store.Baby b = Store.get().addBaby(dad, "Lulu", "2020-06-01", "爸爸");
        // Registers Contacts under the contacts authority so the screen's resolver queries reach
        // it.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        Activity a = KidDetailActivityTest.open("jalrodex://bindFamily/?parentId=&status=4&babyId=" + b.babyId);
        a.findViewById(R.id.invite_family_members_phone_book_iv).performClick();
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Returns the contact URI ending in id 7 as the pick result.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
        // The field gets the mobile number, not the home number listed before it.
        assertEquals("13600000055", ((EditText) a.findViewById(R.id.invite_family_members_phonenum_et)).getText().toString());
    }
}
