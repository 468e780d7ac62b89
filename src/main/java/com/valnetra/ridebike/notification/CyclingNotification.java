/*
 * Shows and removes an ongoing-ride notification that leads back to Main. Both methods use the
 * same fixed notification id. As a result, posting again replaces the notification already shown,
 * and removeNotification cancels exactly that one.
 */
package com.valnetra.ridebike.notification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.NotificationCompat;

import com.valnetra.ridebike.R;
import com.valnetra.ridebike.activities.Main;

public class CyclingNotification {
    /**
     * Never changes, so every notify and cancel here targets the same slot.
     */
    private static int mid = 0;

    public static void setNotificationActive(Context context) {
        Intent resultIntent = new Intent(context, Main.class);
        // This intent backs the "Open" action button, with request code 0 and no flags.
        PendingIntent pendingIntent =
                PendingIntent.getActivity(context, 0, resultIntent, 0);
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_bikeicon)
                .setColor(Color.GREEN)
                .setContentText("Cycling route is active")
                .setContentTitle("RIDE BIKE is Still active")
                .addAction(android.R.drawable.screen_background_light_transparent, "Open", pendingIntent);

        // The back stack is built from Main's declared parent activities, so Back from the opened
        // screen follows that chain.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(Main.class);
        stackBuilder.addNextIntent(resultIntent);
        // FLAG_UPDATE_CURRENT reuses a matching pending intent and refreshes its extras instead of
        // creating a second one.
        PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(
                        0,
                        PendingIntent.FLAG_UPDATE_CURRENT
                );
        mBuilder.setContentIntent(resultPendingIntent);
        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // With a fixed id, a repeat call updates the notification in place rather than adding
        // another.
        mNotificationManager.notify(mid, mBuilder.build());
    }

    public static void removeNotification(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(mid);
    }
}
