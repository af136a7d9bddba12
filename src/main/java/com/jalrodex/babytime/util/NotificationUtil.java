/*
 * Builds a notification with a custom RemoteViews layout for the title, time and text, and adds a
 * tap action resolved from the link by UriDispatcher. Each call takes a fresh id from a static
 * counter, so notifications stack instead of replacing each other. The same number is also used as
 * the PendingIntent request code.
 */
package com.jalrodex.babytime.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.jalrodex.babytime.R;
import com.jalrodex.common.route.UriDispatcher;

/**
 * Shows a push message as a notification whose tap opens the message's link.
 */
public class NotificationUtil {
    private static final String CHANNEL_ID = "push";
    /**
     * Starts at 0 in each process. After a restart the ids begin at 0 again, so a new notification
     * can replace one still showing from an earlier run.
     */
    private static int notifyId;

    public static void showNotification(Context context, String title, String text, String time, String ticker, String link) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26 on; creating a channel that already exists does not add
        // a duplicate, so doing it on every call is harmless.
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "推送", NotificationManager.IMPORTANCE_DEFAULT));
        }
        RemoteViews view = new RemoteViews(context.getPackageName(), R.layout.notification_view);
        view.setTextViewText(R.id.notification_title, title);
        view.setTextViewText(R.id.notification_time, time);
        view.setTextViewText(R.id.notification_text, text);
        view.setImageViewResource(R.id.notification_large_icon, R.drawable.ic_notification_large);
        view.setImageViewResource(R.id.notification_small_icon, R.drawable.ic_notification_large);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setContent(view)
                .setContentTitle(title)
                .setContentText(text)
                .setSmallIcon(R.drawable.ic_reply)
                .setTicker(ticker)
                .setAutoCancel(true);
        // Without a link, no tap action is set.
        if (link != null && !link.isEmpty()) {
            Intent intent = UriDispatcher.getInstance().getUriIntent(context, Uri.parse(link));
            // NEW_TASK is needed because the activity will be started from outside an activity's
            // task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // A different request code for each notification keeps their PendingIntents apart.
            // With one shared code, two notifications whose intents match would share a single
            // PendingIntent, and FLAG_UPDATE_CURRENT would overwrite the earlier one's extras.
            builder.setContentIntent(PendingIntent.getActivity(context, notifyId, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        // Post-increment: this notification's id matches the request code used above, and then the
        // counter moves on.
        manager.notify(notifyId++, builder.build());
    }
}
