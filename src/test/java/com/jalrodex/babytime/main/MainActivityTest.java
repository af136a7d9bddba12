/*
 * Checks MainActivity's tab bar: the four labels, the fragment each index shows, and the redirect
 * to login when the mine tab is chosen while signed out. It also checks the unread dot on the
 * message tab, which is driven by UnReadCountEvent on the default EventBus. Every test switches
 * tabs with selectTab followed by settle.
 */
package com.jalrodex.babytime.main;

import android.view.View;
import android.widget.LinearLayout;

import com.jalrodex.babytime.AppTest;
import com.jalrodex.babytime.R;
import com.jalrodex.babytime.main.foucus.TabFocusFragment;
import com.jalrodex.babytime.main.home.TabHomeFragment;
import com.jalrodex.babytime.main.mine.TabMineFragment;
import com.jalrodex.babytime.main.msg.TabMsgFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTest {

    @Test
    public void launcherShowsFourTabsAndEachTabItsFragment() throws Exception {
        signIn("13800000001", "Tester");
        MainActivity activity = (MainActivity) launch();
        LinearLayout tabs = activity.findViewById(R.id.ll_tabs);
        assertEquals(Arrays.asList("首页", "关注", "消息", "我的"), texts(tabs));
        Class<?>[] fragments = {TabHomeFragment.class, TabFocusFragment.class, TabMsgFragment.class, TabMineFragment.class};
        // Tabs are visited in order 0 to 3, so at each step every earlier tab has already been
        // created and can be checked as hidden; later tabs are not looked at.
        for (int i = 0; i < fragments.length; i++) {
            activity.selectTab(i);
            settle();
            assertTrue(fragments[i].isInstance(activity.getTabFragment(i)));
            // isShown also requires every ancestor to be visible, so this catches a fragment that
            // is not hidden itself but sits in a hidden container.
            assertTrue(!activity.getTabFragment(i).isHidden() && activity.getTabFragment(i).getView().isShown());
            for (int j = 0; j < i; j++) {
                assertTrue(activity.getTabFragment(j).isHidden());
            }
        }
    }

    @Test
    public void mineTabWithoutSignOpensLoginAndGoesBackHome() throws Exception {
        MainActivity activity = (MainActivity) launch();
        // No signIn is done here, so the mine tab is chosen with no session.
        activity.selectTab(MainActivity.TAB_MINE);
        settle();
        assertEquals("jalrodex://login", shadowOf(activity).getNextStartedActivity().getDataString());
        // The mine fragment exists but stays hidden while home stays shown, so choosing mine while
        // signed out leaves the home tab in place.
        assertTrue(activity.getTabFragment(MainActivity.TAB_MINE).isHidden());
        assertTrue(!activity.getTabFragment(MainActivity.TAB_HOME).isHidden());
    }

    @Test
    public void unreadMessagesShowTheDotOfTheMsgTab() throws Exception {
        MainActivity activity = (MainActivity) launch();
        View dot = ((LinearLayout) activity.findViewById(R.id.ll_tabs)).getChildAt(MainActivity.TAB_MSG).findViewById(R.id.tab_dot);
        org.greenrobot.eventbus.EventBus.getDefault().post(new UnReadCountEvent(3));
        // No settle comes between post and assert, so the dot must change before post returns; a
        // count of 3 shows it, and 0 hides it with GONE rather than INVISIBLE.
        assertEquals(View.VISIBLE, dot.getVisibility());
        org.greenrobot.eventbus.EventBus.getDefault().post(new UnReadCountEvent(0));
        assertEquals(View.GONE, dot.getVisibility());
    }
}
