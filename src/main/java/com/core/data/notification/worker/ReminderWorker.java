/*
 * Background worker that posts one reminder notification from its input strings "title" and
 * "content_text". doWork checks the notification permission, reads both strings, creates the
 * notification channel on API 26 and above, then calls showNotification. showNotification builds a
 * notification whose tap opens a deep-link URI and posts it under a fixed id. Without permission
 * or input the work still returns success with nothing posted; only an exception escaping doWork
 * gives failure.
 */
package com.core.data.notification.worker;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.app.R;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.core.app.NotificationCompat.BigTextStyle;

public final class ReminderWorker extends Worker {

    public final NotificationManagerCompat notificationManager;
    /**
     * Fixed channel id, used both to create the channel and to build notifications on API 26 and
     * above.
     */
    public final String channelId;

    public ReminderWorker(Context context, WorkerParameters parameters) {
        super(context, parameters);
        this.notificationManager = NotificationManagerCompat.from(context);
        this.channelId = "reminder_channel_com.example.app";
    }

    @Override
    public final Result doWork() {
        String channelName;
        int importance;
        try {
            Context applicationContext = getApplicationContext();
            String permission = "android.permission.POST_NOTIFICATIONS";
            // Checked before reading input, so without permission the work succeeds quietly and is
            // not retried.
            if (ContextCompat.checkSelfPermission(applicationContext, permission) != 0) {
                // Permission is not granted
                return new Result.Success();
            }
            String title = getInputData().getString("title");
            String contentText = getInputData().getString("content_text");
            // If either key is absent, nothing is posted and the result is still success.
            if (title != null && contentText != null) {
                if (Build.VERSION.SDK_INT >= 26) {
                    String id = this.channelId;
                    channelName = getApplicationContext().getString(R.string.dream_interpretation_reminder_chanel_name);
                    importance = 3;
                    NotificationChannel channel = new NotificationChannel(id, channelName, importance);
                    channel.setDescription(getApplicationContext().getString(R.string.dream_interpretation_reminder_chanel_description));
                    channel.enableVibration(true);
                    channel.setShowBadge(true);
                    NotificationManagerCompat notificationManagerCompat = this.notificationManager;
                    if (Build.VERSION.SDK_INT >= 26) {
                        notificationManagerCompat.createNotificationChannel(channel);
                    } else {
                        notificationManagerCompat.getClass();
                    }
                }
                // Call the notification creation method
                showNotification(title, contentText);
            }
            return new Result.Success();
        } catch (Exception e) {
            // Catches errors from reading input or creating the channel and reports the work as
            // failed.
            Log.e("ReminderWorker", "Error in ReminderWorker", e);
            return new Result.Failure();
        }
    }

    public final void showNotification(String title, String body) {
        try {
            Uri parse = Uri.parse("deeplink://reminders.example/commands/new_dream");
            Intent intent = new Intent("android.intent.action.VIEW", parse);
            intent.setFlags(268468224);
            // Uses request code 0 and the same intent every time.
            PendingIntent activity = PendingIntent.getActivity(getApplicationContext(), 0, intent, 201326592);
            NotificationCompat.Builder builder;
            if (Build.VERSION.SDK_INT >= 26) {
                builder = new NotificationCompat.Builder(getApplicationContext(), this.channelId);
            } else {
                builder = new NotificationCompat.Builder(getApplicationContext(), (String) null);
                builder.setPriority(0);
                // Without channels: use all default sound/vibration/lights and show lights
                builder.setDefaults(-1);
            }
            builder.setSmallIcon(R.drawable.dream_journal);
            builder.setContentTitle(title);
            builder.setContentText(body);
            BigTextStyle bigTextStyle = new BigTextStyle();
            bigTextStyle.bigText(body);
            builder.setStyle(bigTextStyle);
            builder.setAutoCancel(true);
            builder.setContentIntent(activity);
            builder.setPriority(0);
            Notification notification = builder.build();
            // Checked again just before posting, because the permission can be revoked after
            // doWork's check.
            if (ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.POST_NOTIFICATIONS") != 0) {
                return;
            }
            // The null tag and fixed id 1 mean a new reminder replaces one still showing instead
            // of adding a second.
            this.notificationManager.notify(null, 1, notification);
        } catch (Throwable e) {
            Log.e("ReminderWorker", "showNotification", e);
        }
    }
}
