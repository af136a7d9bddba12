/*
 * Signs in, opens the mine tab by clicking its view in the tab bar, and checks that the tab shows
 * the user's name and id and that the settings row opens the settings route.
 */
package com.jalrodex.babytime.main.mine;

import android.view.View;
import android.widget.LinearLayout;

import com.jalrodex.babytime.AppTest;
import com.jalrodex.babytime.R;
import com.jalrodex.babytime.main.MainActivity;
import com.jalrodex.stub.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TabMineFragmentTest extends AppTest {

    @Test
    public void mineTabShowsTheSignedInUserAndOpensSettings() throws Exception {
        Store.User user = signIn("13900000301", "Zoe");
        MainActivity main = (MainActivity) launch();
        ((LinearLayout) main.findViewById(R.id.ll_tabs)).getChildAt(MainActivity.TAB_MINE).performClick();
        // Clicking the tab bar child goes through the bar's own click listener rather than
        // selectTab.
        settle();
        View mine = main.getTabFragment(MainActivity.TAB_MINE).getView();
        List<String> texts = texts(mine);
        // The full text list is the failure message, so a miss shows what the tab actually
        // displayed.
        assertTrue(texts.toString(), texts.contains("Zoe") && texts.contains(user.userId));
        mine.findViewById(R.id.ll_tab_mine_setting).performClick();
        assertEquals("jalrodex://setting", shadowOf(main).getNextStartedActivity().getDataString());
    }
}
