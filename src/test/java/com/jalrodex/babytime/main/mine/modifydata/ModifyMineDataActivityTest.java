/*
 * Follows editing the profile from the mine tab. The edit screen is prefilled with the current
 * name, and the photo change starts PhotoPickerActivity. The picker's result is fed back as a list
 * of paths under extra_result. Saving through the title bar's right text updates the user in the
 * Store and finishes the screen. The mine tab must show the new name once it is shown again.
 */
package com.jalrodex.babytime.main.mine.modifydata;

import android.app.Activity;
import android.content.Intent;

import com.jalrodex.babytime.AppTest;
import com.jalrodex.babytime.R;
import com.jalrodex.babytime.main.MainActivity;
import com.jalrodex.common.activity.PhotoPickerActivity;
import com.jalrodex.stub.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

import android.widget.EditText;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ModifyMineDataActivityTest extends AppTest {

    @Test
    public void newNameAndAvatarAreSavedAndShownOnTheMineTab() throws Exception {
        Store.User me = signIn("13910000001", "Old Name");
        MainActivity main = (MainActivity) launch();
        main.selectTab(MainActivity.TAB_MINE);
        settle();
        main.findViewById(R.id.ll_tab_mine_data).performClick();
        Activity edit = start(shadowOf(main).getNextStartedActivity());
        assertEquals("Old Name", ((EditText) edit.findViewById(R.id.et_modify_name)).getText().toString());

        edit.findViewById(R.id.fl_change_photo).performClick();
        Intent picker = shadowOf(edit).getNextStartedActivity();
        assertEquals(PhotoPickerActivity.class.getName(), picker.getComponent().getClassName());
        // A three-byte file in the cache dir is all the picker result needs to point at.
        File photo = new File(edit.getCacheDir(), "me.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{1, 2, 3});
        }
        // receiveResult delivers RESULT_OK to the edit screen as if the picker had returned.
        shadowOf(edit).receiveResult(picker, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("extra_result", new ArrayList<>(Collections.singletonList(photo.getPath()))));
        settle();
        ((EditText) edit.findViewById(R.id.et_modify_name)).setText("New Name");
        edit.findViewById(R.id.title_bar_right_text).performClick();
        settle();

        assertTrue(edit.isFinishing());
        assertEquals("New Name", me.name);
        // An avatar containing "/files/" shows the photo was stored as a file rather than kept as
        // the local path; the value itself is the failure message.
        assertTrue(me.avatar, me.avatar.contains("/files/"));
        // Switching away and back makes the mine tab show again, where the new name must now
        // appear.
        main.selectTab(MainActivity.TAB_HOME);
        main.selectTab(MainActivity.TAB_MINE);
        settle();
        assertTrue(texts(main.getTabFragment(MainActivity.TAB_MINE).getView()).contains("New Name"));
    }
}
