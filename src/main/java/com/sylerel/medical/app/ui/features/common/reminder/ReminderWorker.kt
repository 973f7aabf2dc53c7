/*
 * Posts a reminder notification from a WorkManager job. doWork reads a title and a content_text
 * string from the input data, creates the reminder channel on Android O and later, and then calls
 * showNotification. showNotification builds a notification that opens ItemsListActivity and posts
 * it under the fixed id 1, so each reminder replaces the one before it. It logs and swallows its
 * own errors, so doWork still reports success; only an exception thrown before that call turns the
 * result into failure.
 */
package com.sylerel.medical.app.ui.features.common.reminder

import android.Manifest
import android.annotation.SuppressLint
import android.app.Notification
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.app.PendingIntent
import android.os.Build

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.work.Worker
import androidx.work.WorkerParameters

import android.app.NotificationChannel
import com.sylerel.medical.app.R
import com.sylerel.medical.app.ui.mainscreen.ItemsListActivity

import logging.AppLogger

class ReminderWorker(context: Context, workerParams: WorkerParameters):
    Worker(context, workerParams) {

    @JvmField
    val notificationManager: NotificationManagerCompat = NotificationManagerCompat.from(context)
    /**
     * The channel created in doWork and the Builder in showNotification both use this id; if they
     * differ, Android O and later have no channel to post the notification to.
     */
    @JvmField
    val channelId: String = "reminder_channel_com.example.directorys.medical.diseasemulti.free"

    companion object {
        /**
         * Android 12 and later require a mutability flag on a PendingIntent, and FLAG_IMMUTABLE
         * exists from API 23, hence the version check. FLAG_UPDATE_CURRENT reuses the
         * PendingIntent that request code 0 and this intent already match.
         */
        @JvmField
        @Suppress("KotlinConstantConditions")
        val pendingIntentFlags =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            @Suppress("INLINE_FROM_HIGHER_PLATFORM")
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        } else
            PendingIntent.FLAG_UPDATE_CURRENT
    }

    /**
     * Показ системного Уведомления
     * @param title заголовок
     * @param text текст сообщения
     */
    @SuppressLint("Deprecated")
    fun showNotification(
        title: String, text: String
    ) {
        AppLogger.log(3)
        try {
            val intent = Intent(applicationContext, ItemsListActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            }
            val pendingIntent: PendingIntent =
                PendingIntent.getActivity(applicationContext, 0, intent, pendingIntentFlags)
            // From Android O the channel supplies importance and defaults, so only its id is
            // passed; older versions set priority and defaults on the builder.
            val builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationCompat.Builder(applicationContext, channelId)
            } else {
                NotificationCompat.Builder(applicationContext)
                    .setPriority(Notification.PRIORITY_DEFAULT)
                    .setDefaults(-1)
            }
            builder.let {
                val notification = it
                    .setSmallIcon(R.drawable.stethoscope)
                    .setContentTitle(title)
                    .setContentText(text)
                    .setStyle(NotificationCompat.BigTextStyle().bigText(text))
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .setPriority(Notification.PRIORITY_DEFAULT)
                    .build()
                // Without the notification permission the notification is still built, but notify
                // is skipped and nothing is logged.
                if (ContextCompat.checkSelfPermission(
                        applicationContext, Manifest.permission.POST_NOTIFICATIONS
                    ) != PackageManager.PERMISSION_GRANTED) {
                    return@let
                }
                // notificationId is a unique int for each notification that you must define
                notificationManager.notify(1, notification)
            }
        } catch (e: Throwable) {
            // Catching Throwable here keeps any error from reaching doWork, so a failed display
            // never fails the work.
            AppLogger.logError("ReminderWorker", e) { "showNotification failed" }
        }
    }

    override fun doWork(): Result {
        AppLogger.log(3)
        try {
            // Both keys must be present; if either is missing, nothing is shown and the work still
            // returns success.
            val title = inputData.getString("title")
            val text = inputData.getString("content_text")
            if (title != null && text != null) {
                AppLogger.log(3)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val name = applicationContext.getString(R.string.med_medicine)
                    val descriptionText = applicationContext.getString(R.string.med_medicine_notification)
                    // createNotificationChannel with an existing id keeps that channel's
                    // importance, so repeating it on every run changes nothing after the first.
                    // The name and description come from string resources.
                    val channel =
                        NotificationChannel(channelId, name, android.app.NotificationManager.IMPORTANCE_DEFAULT).apply {
                            description = descriptionText
                        }
                    channel.enableVibration(true)
                    channel.setShowBadge(true)
                    notificationManager.createNotificationChannel(channel)
                }
                showNotification(title, text)
            }
            return Result.success()
        } catch (e: Exception) {
            AppLogger.logError("ReminderWorker", e) { "doWork failed" }
            // Result.failure() ends this work; WorkManager retries only when Result.retry() is
            // returned.
            return Result.failure()
        }
    }
}
