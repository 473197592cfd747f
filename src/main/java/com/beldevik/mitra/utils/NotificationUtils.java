/*
 * Posts one tray notification per incoming message and clears all of them on request.
 * showNotificationMessage drops empty messages, wraps the target Intent in a PendingIntent and
 * hands both to showSmallNotification. That method builds an inbox-style notification and posts it
 * under a random ID. clearNotifications is static and needs only a Context.
 */
package com.beldevik.mitra.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.beldevik.mitra.R;

import java.util.Random;

public class NotificationUtils {
    private static String TAG = NotificationUtils.class.getSimpleName();

    /**
     * Used to build notifications, load icon resources and reach the NotificationManager.
     */
    private Context mContext;


    public NotificationUtils(Context mContext) {
        this.mContext = mContext;
    }

    public void showNotificationMessage(String title, String message, Intent intent) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext);

        // A null or empty message returns before anything is posted; the intent is left untouched.
        if (TextUtils.isEmpty(message)) {
            return;
        }

        // When the target activity already has an instance in the task, activities above it are
        // cleared and the top one receives the intent in onNewIntent instead of being recreated.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Each notification gets its own request code, so FLAG_CANCEL_CURRENT leaves the
        // PendingIntents of earlier ones in place and each tap delivers its own extras.
        PendingIntent resultPendingIntent =
                PendingIntent.getActivity(
                        mContext,
                        (int) System.currentTimeMillis(),
                        intent,
                        PendingIntent.FLAG_CANCEL_CURRENT
                );

        showSmallNotification(builder, title, message, resultPendingIntent);
    }

    private void showSmallNotification(NotificationCompat.Builder mBuilder, String title, String message, PendingIntent resultPendingIntent) {

        // The inbox style holds one line, the message, when the notification is expanded.
        NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
        inboxStyle.addLine(message);

        Notification notification;
        // The icon resource is chosen by API level, Lollipop and above taking one drawable and
        // older versions the other, and the same rule applies to the small and large icons.
        notification = mBuilder
                .setSmallIcon(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? R.drawable.iconnotif_m : R.drawable.logoyoofix)
                .setTicker(title)
                .setWhen(0)
                .setAutoCancel(true)
                .setContentTitle(title)
                .setContentIntent(resultPendingIntent)
                .setStyle(inboxStyle)
                .setSmallIcon(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? R.drawable.iconnotif_m : R.drawable.logoyoofix)
                .setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? R.drawable.iconnotif_m : R.drawable.logoyoofix))
                .setContentText(message)
                .build();

        Random rand = new Random();
        // The ID is drawn from 0 to 9; posting with an ID already in the tray updates that entry
        // instead of adding a new one.
        int NOTIFICATION_ID = rand.nextInt(10);

        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(NOTIFICATION_ID, notification);
    }


    // Clears notification tray messages
    public static void clearNotifications(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels every notification this app has posted, whatever its ID.
        notificationManager.cancelAll();
    }

}
