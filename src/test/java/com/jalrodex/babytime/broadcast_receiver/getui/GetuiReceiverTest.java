/*
 * Checks the push path end to end: after launch, the client id that PushManager reports lands in
 * Store.pushTokens. A JSON payload delivered through PushManager.deliverPayload becomes exactly
 * one posted notification, and tapping it opens the payload's link. The message id of the handled
 * payload is recorded in PushManager.feedback. An empty payload, delivered without launching the
 * app first, must post nothing.
 */
package com.jalrodex.babytime.broadcast_receiver.getui;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.PushManager;
import com.jalrodex.babytime.AppTest;
import com.jalrodex.stub.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GetuiReceiverTest extends AppTest {

    @Test
    public void clientIdIsUploadedAndPayloadShowsNotificationThatOpensItsLink() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        launch();
        settle();
        // Only the first stored token is read, so this relies on a single registered token; it
        // must be 32 lowercase hex characters.
        assertTrue(Store.get().pushTokens.values().iterator().next().matches("[0-9a-f]{32}"));

        PushManager.deliverPayload(context, "t1", "m1",
                "{\"title\":\"新的评论\",\"content\":\"好可爱\",\"time\":\"10:00\",\"link\":\"jalrodex://kidContent?feedId=7\"}".getBytes("UTF-8"));
        settle();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        Intent opened = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals("jalrodex://kidContent?feedId=7", opened.getDataString());
        // Each feedback entry is an array whose index 1 holds the message id, and the newest entry
        // is the last one in the list.
        assertEquals("m1", PushManager.feedback.get(PushManager.feedback.size() - 1)[1]);
    }

    @Test
    public void emptyPayloadShowsNothing() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PushManager.deliverPayload(context, "t2", "m2", new byte[0]);
        settle();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(manager).getAllNotifications().size());
    }
}
