/*
 * Robolectric tests of the family members screens. One is reached from the home tab and covers
 * every child of the signed-in user, with a strip that switches between them. The other is the
 * single-child list opened by its kidMembers link. Both tests read row texts, and the first also
 * checks the link an empty relation slot opens.
 */
package com.jalrodex.babytime.record.family.familymember;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalrodex.babytime.AppTest;
import com.jalrodex.babytime.R;
import com.jalrodex.babytime.main.MainActivity;
import com.jalrodex.babytime.record.kid.detail.KidDetailActivityTest;
import com.jalrodex.common.widget.PtrRecyclerView;
import com.jalrodex.stub.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FamilyMembersActivityTest extends AppTest {

    @Test
    public void membersOfEachChildFromTheHomeTab() throws Exception {
        Store.User dad = signIn("13600000041", "Dad");
        Store.Baby first = Store.get().addBaby(dad, "Yiyi", "2020-01-01", "爸爸");
        Store.get().addParent(first, "13600000042", "妈妈");
        // The second child has only its creator, so its count reads 1.
        Store.Baby second = Store.get().addBaby(dad, "Erer", "2022-01-01", "爸爸");

        MainActivity main = (MainActivity) launch();
        main.getTabFragment(MainActivity.TAB_HOME).getView().findViewById(R.id.tv_discover_family).performClick();
        Activity a = start(shadowOf(main).getNextStartedActivity());
        RecyclerView rv = ((PtrRecyclerView) a.findViewById(R.id.prv_family_members)).getRefreshContentView();
        List<String> shown = texts(rv);
        // The first child counts two: the creator, shown as admin, and the invited relation, shown
        // with its phone and state.
        assertTrue(shown.containsAll(Arrays.asList("Yiyi的家庭成员：2人", "管理员", "妈妈", "13600000042", "已开通")));
        // Scrolls to the last position so the far slots are bound; unfilled relations show the
        // open action.
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        settle();
        assertTrue(texts(rv).containsAll(Arrays.asList("外婆", "开通")));
        rv.scrollToPosition(0);
        settle();

        // The child strip is a nested list inside the members list; its second item selects the
        // second child.
        RecyclerView strip = ((PtrRecyclerView) rv.findViewById(R.id.prv_member_top)).getRefreshContentView();
        strip.getChildAt(1).performClick();
        settle();
        assertTrue(texts(rv).contains("Erer的家庭成员：1人"));

        View grandpa = null;
        for (int i = 0; i < rv.getChildCount(); i++) {
            // Keeps the last laid-out row whose texts include 爷爷 and takes its clickable rl_item;
            // if none matches it stays null and the click throws.
            grandpa = texts(rv.getChildAt(i)).contains("爷爷") ? rv.getChildAt(i).findViewById(R.id.rl_item) : grandpa;
        }
        grandpa.performClick();
        // An unfilled slot opens the invite screen with an empty parentId, the slot's title and
        // status -1, the form InviteFamilyMembersActivityTest opens.
        assertEquals("jalrodex://bindFamily?parentId=&babyId=" + second.babyId + "&title=爷爷&status=-1",
                shadowOf(a).getNextStartedActivity().getDataString());
    }

    @Test
    public void oneChildsMembers() throws Exception {
        Store.User mum = signIn("13600000043", "Mum");
        Store.Baby b = Store.get().addBaby(mum, "Sansan", "2021-01-01", "妈妈");
        Activity a = KidDetailActivityTest.open("jalrodex://kidMembers?babyId=" + b.babyId);
        // The single-child screen is titled with the child's name and counts one member, the
        // creator as admin.
        assertEquals("Sansan", a.getTitle().toString());
        RecyclerView rv = ((PtrRecyclerView) a.findViewById(R.id.prv_family_members_members_list)).getRefreshContentView();
        assertTrue(texts(rv).containsAll(Arrays.asList("Sansan", "家庭成员：1人", "管理员")));
    }
}
