/*
 * Tests for creating a child, driven through the new-kid screen opened from its route, plus
 * helpers that the edit tests reuse. Each helper clicks a form view, answers the screen or dialog
 * it opens, and calls settle() before returning. pick runs the picker screen for real and relays
 * its result. pickPhoto builds the photo picker's result itself, and pickToday confirms a date
 * dialog. The tests fill the form in that order and then read the saved baby from Store.
 */
package com.jalrodex.babytime.record.kid.create;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.jalrodex.babytime.AppTest;
import com.jalrodex.babytime.R;
import com.jalrodex.babytime.location.city_only.CityOnlySelectedEvent;
import com.jalrodex.babytime.record.kid.detail.KidDetailActivityTest;
import com.jalrodex.common.activity.PhotoPickerActivity;
import com.jalrodex.common.widget.PtrRecyclerView;
import com.jalrodex.stub.Store;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewKidActivityTest extends AppTest {

    /** Clicks the view, runs the screen it starts and hands that screen's result back. */
    public static void pick(Activity a, int viewId, int clickInPicked) throws Exception {
        a.findViewById(viewId).performClick();
        Intent started = shadowOf(a).getNextStartedActivity();
        Activity picker = start(started);
        // The relation screen is driven through its list. The row at index 2 is clicked, then the
        // title bar's right text confirms it. The tests expect that row to store the relation they
        // assert later for the signed-in user.
        if (clickInPicked == R.id.rl_relation) {
            RecyclerView rv = ((PtrRecyclerView) picker.findViewById(R.id.prv_relation)).getRefreshContentView();
            rv.getChildAt(2).performClick();
            picker.findViewById(R.id.title_bar_right_text).performClick();
        } else if (clickInPicked == R.id.rb_setting_femal || clickInPicked == R.id.rb_setting_male) {
            picker.findViewById(clickInPicked).performClick();
            picker.findViewById(R.id.tv_setting_submit_gender).performClick();
        } else {
            picker.findViewById(clickInPicked).performClick();
        }
        // The picker's own result code and intent are handed back, so the caller gets whatever the
        // screen set when it finished.
        shadowOf(a).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        settle();
    }

    /** Picks a photo through the photo picker: the picked file's path comes back as the picker returns it. */
    public static void pickPhoto(Activity a, int viewId) throws Exception {
        a.findViewById(viewId).performClick();
        Intent started = shadowOf(a).getNextStartedActivity();
        // The photo picker is never run. Its result is built below instead.
        assertEquals(PhotoPickerActivity.class.getName(), started.getComponent().getClassName());
        // Every call uses the same file name, so each pick overwrites the previous photo.
        File f = new File(a.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        ArrayList<String> paths = new ArrayList<>();
        paths.add(f.getPath());
        // The path list travels under "extra_result" with RESULT_OK, which is the result this
        // helper supplies to the screen that asked for a photo.
        shadowOf(a).receiveResult(started, Activity.RESULT_OK, new Intent().putStringArrayListExtra("extra_result", paths));
        settle();
    }

    public static void pickToday(Activity a, int viewId) {
        a.findViewById(viewId).performClick();
        // Accepts whatever date the dialog opens with, since the test never sets one.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
    }

    @Test
    public void createAChildWithEveryField() throws Exception {
        Store.User me = signIn("13600000011", "Mum");
        Activity a = KidDetailActivityTest.open("jalrodex://newKid");
        pickPhoto(a, R.id.ll_new_kid_avatar);
        ((EditText) a.findViewById(R.id.et_new_kid_nickname)).setText("Niuniu");
        pick(a, R.id.tv_new_kid_gender, R.id.rb_setting_femal);
        pick(a, R.id.tv_new_kid_relation, R.id.rl_relation);
        pickToday(a, R.id.tv_new_kid_birthday);
        // The city arrives as an event on the default bus rather than through a picker screen. Its
        // adcode and name are asserted below.
        EventBus.getDefault().post(new CityOnlySelectedEvent("110100", "北京"));
        a.findViewById(R.id.tv_new_kid_submit).performClick();
        settle();

        assertTrue(a.isFinishing());
        Store.Baby b = null;
        // The last baby named Niuniu wins. If there is none, b stays null and the first assertion
        // on it throws.
        for (Store.Baby x : Store.get().babies.values()) {
            b = "Niuniu".equals(x.name) ? x : b;
        }
        assertEquals(me.userId, b.ownerId);
        // 2 is what was stored for the femal radio button. The edit test gets 1 for the male one.
        assertEquals(2, b.gender);
        assertEquals("110100", b.adcode);
        assertEquals("北京", b.city);
        // The stored avatar is an http URL, not the cache path that pickPhoto handed back.
        assertTrue(b.avatar.startsWith("http"));
        assertEquals("妈妈", b.members.get(me.userId));
    }

    /** A form missing a field sends nothing, even with name and birthday set: it warns of the first missing field. */
    @Test
    public void aChildMissingAFieldIsRefused() throws Exception {
        signIn("13600000012", "Dad");
        int before = Store.get().babies.size();
        Activity a = KidDetailActivityTest.open("jalrodex://newKid");
        ((EditText) a.findViewById(R.id.et_new_kid_nickname)).setText("Nobirthday");
        // First try: a name but no birthday.
        a.findViewById(R.id.tv_new_kid_submit).performClick();
        settle();
        ((EditText) a.findViewById(R.id.et_new_kid_nickname)).setText("");
        pickToday(a, R.id.tv_new_kid_birthday);
        a.findViewById(R.id.tv_new_kid_submit).performClick();
        settle();
        ((EditText) a.findViewById(R.id.et_new_kid_nickname)).setText("Halfdone");
        a.findViewById(R.id.tv_new_kid_submit).performClick();
        settle();
        // None of the three submits added a baby, and the screen stayed open.
        assertEquals(before, Store.get().babies.size());
        assertFalse(a.isFinishing());
        assertEquals("请填入孩子的性别", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
