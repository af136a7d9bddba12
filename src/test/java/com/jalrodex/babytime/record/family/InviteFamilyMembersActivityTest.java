package com.jalrodex.babytime.record.family;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.graphics.Bitmap;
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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class InviteFamilyMembersActivityTest extends AppTest {

    static Activity place(Store.Parent p, String status) throws Exception {
        return KidDetailActivityTest.open("jalrodex://bindFamily?parentId=" + (p == null ? "" : p.parentId)
                + "&babyId=" + (p == null ? "" : p.babyId) + "&status=" + status);
    }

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
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        b.avatar = Store.get().saveFile(new Store.Upload("a.png", "image/png", png.toByteArray()));

        Activity open = KidDetailActivityTest.open("jalrodex://bindFamily?parentId=&babyId=" + b.babyId + "&title=爷爷&status=-1");
        assertEquals("开通", open.getTitle().toString());
        ((EditText) open.findViewById(R.id.invite_family_members_phonenum_et)).setText("13600000052");
        open.findViewById(R.id.tv_invite_family_members_invite_status).performClick();
        settle();
        assertTrue(open.isFinishing());
        Store.Parent p = Store.get().parentsOf(b.babyId).get(1);
        assertEquals(0, p.status);
        assertEquals("爷爷", p.title);

        Activity invited = place(p, "0");
        assertEquals("已开通", invited.getTitle().toString());
        int sent = IWXAPI.sent.size();
        invited.findViewById(R.id.rl_invite_family_members_wechat_notice).performClick();
        for (long end = System.currentTimeMillis() + 5000; IWXAPI.sent.size() == sent && System.currentTimeMillis() < end; ) {
            settle();
        }
        SendMessageToWX.Req req = (SendMessageToWX.Req) IWXAPI.sent.get(sent);
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertTrue(req.message.title.contains("爷爷"));

        Store.User grandpa = signIn("13600000052", "Grandpa");
        KidDetailActivityTest.open("jalrodex://myKid");
        assertEquals(1, p.status);
        assertEquals("爷爷", b.members.get(grandpa.userId));

        com.jalrodex.babytime.util.UserConfig.setUserInfo(dad.userId, dad.sign);
        Activity joined = place(p, "1");
        assertEquals(View.VISIBLE, joined.findViewById(R.id.cb_startPubpower).getVisibility());
        joined.findViewById(R.id.cb_startPubpower).performClick();
        settle();
        assertFalse(Store.get().canPub(grandpa.userId, b.babyId));

        confirm(joined, R.id.tv_invite_family_members_break_relationship);
        assertNull(Store.get().parents.get(p.parentId));
        assertFalse(b.members.containsKey(grandpa.userId));
    }

    @Test
    public void aMemberSetsItsHomeAndLeavesButOnlyTheCreatorDeletesTheChild() throws Exception {
        Store.User mum = Store.get().addUser("13600000053", "Mum", null);
        Store.Baby b = Store.get().addBaby(mum, "Tiantian", "2021-06-01", "妈妈");
        Store.Parent p = Store.get().addParent(b, "13600000054", "姐姐");
        Store.User sis = signIn("13600000054", "Sis");
        Store.get().join(p, sis);

        InviteFamilyMembersActivity own = (InviteFamilyMembersActivity) place(p, "1");
        assertEquals(View.GONE, own.findViewById(R.id.tv_delete_kid).getVisibility());
        assertEquals(View.GONE, own.findViewById(R.id.rl_start_priveliage).getVisibility());
        own.findViewById(R.id.cb_show_home).performClick();
        settle();
        assertEquals(0, p.showIndex);
        own.getPresenter().requestDeleteChild(b.babyId);
        settle();
        assertTrue(Store.get().babies.containsKey(b.babyId));
        confirm(own, R.id.tv_invite_family_members_break_relationship);
        assertFalse(b.members.containsKey(sis.userId));

        com.jalrodex.babytime.util.UserConfig.setUserInfo(mum.userId, mum.sign);
        Activity creator = place(Store.get().parentOf(b.babyId, mum.userId), "1");
        assertEquals(View.GONE, creator.findViewById(R.id.tv_invite_family_members_break_relationship).getVisibility());
        confirm(creator, R.id.tv_delete_kid);
        assertFalse(Store.get().babies.containsKey(b.babyId));
        assertTrue(Store.get().parentsOf(b.babyId).isEmpty());
    }
}
