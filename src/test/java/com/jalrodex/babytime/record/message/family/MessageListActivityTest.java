/*
 * Checks the family message list from the creator's side. A grandmother invited into Dad's baby's
 * family signs in, opens the kid screen and posts a video. Then Dad becomes the current user and
 * opens the message list. The test reads the rendered rows and checks that exactly one
 * FamilyMessageEvent reaches this class's own EventBus subscription. It also checks that the Store
 * now counts Dad's messages as read. Unregistering in finally keeps the subscriber from carrying
 * into other tests.
 */
package com.jalrodex.babytime.record.message.family;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.jalrodex.babytime.AppTest;
import com.jalrodex.babytime.R;
import com.jalrodex.babytime.record.kid.detail.KidDetailActivityTest;
import com.jalrodex.babytime.util.UserConfig;
import com.jalrodex.common.widget.PtrRecyclerView;
import com.jalrodex.stub.Store;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessageListActivityTest extends AppTest {

    /**
     * Filled by onEvent only while registered, which is just the second half of the test, so its
     * size counts only events raised around Dad's list.
     */
    public final List<FamilyMessageEvent> events = new ArrayList<>();

    @Subscribe
    public void onEvent(FamilyMessageEvent event) {
        events.add(event);
    }

    @Test
    public void theCreatorReadsThatTheInvitedGrandmaJoined() throws Exception {
        Store.User dad = Store.get().addUser("13600000061", "Dad", null);
        Store.Baby b = Store.get().addBaby(dad, "Mimi", "2020-02-02", "爸爸");
        Store.get().addParent(b, "13600000062", "奶奶");
        Store.User grandma = signIn("13600000062", "Grandma");
        KidDetailActivityTest.open("jalrodex://myKid");
        // post returns the stored post, whose time is then moved 60000 ms (one minute) into the
        // past before Dad reads anything.
        KidDetailActivityTest.post(b, grandma, 2, "").time -= 60000;
        // At this point Dad has exactly one unread family message, which opening the list must
        // bring down to zero.
        assertEquals(1, Store.get().unreadFamilyMessages(dad.userId));

        // Switches the current account to Dad without another sign-in, so the message list loads
        // for him.
        UserConfig.setUserInfo(dad.userId, dad.sign);
        EventBus.getDefault().register(this);
        try {
            Activity a = KidDetailActivityTest.open("jalrodex://messageList");
            RecyclerView rv = ((PtrRecyclerView) a.findViewById(R.id.rv_message_list)).getRefreshContentView();
            // The list must show both the join notice, built from the grandmother's name and her
            // role, and the video post; containsAll ignores order.
            assertTrue(texts(rv).containsAll(java.util.Arrays.asList("Grandma以奶奶的身份加入了Mimi的家庭", "发布了Mimi的视频")));
            assertEquals(1, events.size());
            assertEquals(0, Store.get().unreadFamilyMessages(dad.userId));
            // The read mark is stored on Dad's Store record along with the unread count dropping
            // to zero.
            assertTrue(dad.familyReadAt > 0);
            // Tapping the first row routes to the baby's member list through a jalrodex URI that
            // carries the babyId.
            rv.getChildAt(0).performClick();
            assertEquals("jalrodex://kidMembers?babyId=" + b.babyId, shadowOf(a).getNextStartedActivity().getDataString());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }
}
