/*
 * Checks that the children list opened from the mine tab holds both the child the user owns and
 * one whose owner added the user's phone as a parent before the user signed in. Its rows open the
 * child's detail route, and the create button opens the new-child route.
 */
package com.jalrodex.babytime.main.mine.mykid;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.jalrodex.babytime.AppTest;
import com.jalrodex.babytime.R;
import com.jalrodex.babytime.main.MainActivity;
import com.jalrodex.common.widget.PtrRecyclerView;
import com.jalrodex.stub.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyKidActivityTest extends AppTest {

    @Test
    public void myChildrenFromTheMineTabIncludeTheOneIWasInvitedTo() throws Exception {
        Store.User gran = Store.get().addUser("13600000031", "Gran", null);
        Store.Baby invitedTo = Store.get().addBaby(gran, "Xiaobao", "2022-02-02", "奶奶");
        // The parent is added by phone before signIn uses the same number, and the members check
        // below expects the signed-in user to hold that "妈妈" entry.
        Store.get().addParent(invitedTo, "13600000032", "妈妈");
        Store.User me = signIn("13600000032", "Me");
        Store.get().addBaby(me, "Dabao", "2018-08-08", "妈妈");

        MainActivity main = (MainActivity) launch();
        main.selectTab(MainActivity.TAB_MINE);
        settle();
        main.getTabFragment(MainActivity.TAB_MINE).getView().findViewById(R.id.ll_tab_mine_kid).performClick();
        Activity a = start(shadowOf(main).getNextStartedActivity());
        RecyclerView rv = ((PtrRecyclerView) a.findViewById(R.id.rv_my_kid)).getRefreshContentView();
        assertTrue(texts(rv).containsAll(java.util.Arrays.asList("Xiaobao", "Dabao")));
        assertEquals("妈妈", invitedTo.members.get(me.userId));

        // Child 1 is expected to be Xiaobao, the child the user was invited to.
        rv.getChildAt(1).performClick();
        assertEquals("jalrodex://kidDetail?babyId=" + invitedTo.babyId, shadowOf(a).getNextStartedActivity().getDataString());
        a.findViewById(R.id.tv_create).performClick();
        assertEquals("jalrodex://newKid", shadowOf(a).getNextStartedActivity().getDataString());
    }
}
