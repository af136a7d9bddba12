/*
 * Tests that edit a child through the screen its detail page opens for the owner. The form is
 * checked as prefilled from the stored baby, the copy action is exercised, and then several fields
 * are changed through the create tests' helpers. After submit, the test checks which stored fields
 * changed and which stayed the same.
 */
package com.jalrodex.babytime.record.kid.edit;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.EditText;

import com.jalrodex.babytime.AppTest;
import com.jalrodex.babytime.R;
import com.jalrodex.babytime.record.kid.create.NewKidActivityTest;
import com.jalrodex.babytime.record.kid.detail.KidDetailActivityTest;
import com.jalrodex.stub.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditKidActivityTest extends AppTest {

    @Test
    public void editTheChildFromItsPageAndCopyItsId() throws Exception {
        Store.User dad = signIn("13600000021", "Dad");
        Store.Baby b = Store.get().addBaby(dad, "Guoguo", "2019-03-04", "爸爸");
        // Set directly on the baby before the page opens, so the edit form must load them from the
        // store.
        b.adcode = "310100";
        b.city = "上海";
        b.gender = 2;
        Activity detail = KidDetailActivityTest.open("jalrodex://kidDetail?babyId=" + b.babyId);
        // As owner, this view opens the edit screen rather than following.
        detail.findViewById(R.id.tv_attention).performClick();
        Activity a = start(shadowOf(detail).getNextStartedActivity());
        EditText name = a.findViewById(R.id.et_new_kid_nickname);
        assertEquals("Guoguo", name.getText().toString());
        // The form shows birthday, city, relation and the label for gender 2 as loaded.
        assertTrue(texts(a.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("2019-03-04", "上海", "爸爸", "女")));

        // Copy puts the babyId on the clipboard as plain text.
        a.findViewById(R.id.tv_new_kid_copy).performClick();
        assertEquals(b.babyId, ((ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());

        NewKidActivityTest.pickPhoto(a, R.id.ll_new_kid_avatar);
        // The edit screen uses its own view ids, but the helper only needs an id to click. Row
        // index 2 replaces the relation given at addBaby.
        NewKidActivityTest.pick(a, R.id.ll_relationship, R.id.rl_relation);
        NewKidActivityTest.pick(a, R.id.ll_gener, R.id.rb_setting_male);
        name.setText("Guoguo2");
        a.findViewById(R.id.tv_new_kid_submit).performClick();
        settle();
        assertTrue(a.isFinishing());
        assertEquals("Guoguo2", b.name);
        assertTrue(b.avatar.startsWith("http"));
        assertEquals("妈妈", b.members.get(dad.userId));
        // The birthday was not touched, so it keeps the value from addBaby.
        assertEquals("2019-03-04", b.birthday);
        assertEquals(1, b.gender);
    }
}
