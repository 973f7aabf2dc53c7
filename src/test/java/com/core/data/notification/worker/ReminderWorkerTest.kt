/*
 * Enqueues a one-time ReminderWorker with title and content_text input through the app's
 * WorkManager and polls until the work finishes. It then requires SUCCEEDED and exactly one posted
 * notification whose text is the given content_text.
 */
package com.core.data.notification.worker

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.workDataOf
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testing.idleUntil

/** WorkManager, set up by the app, runs the dream reminder, which posts its notification. */
@RunWith(RobolectricTestRunner::class)
class ReminderWorkerTest {

    @Test
    fun reminderIsPosted() {
        val app = RuntimeEnvironment.getApplication()
        // On newer API levels posting notifications needs this runtime permission, so it is
        // granted first.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val request = OneTimeWorkRequest.Builder(ReminderWorker::class.java)
            .setInputData(workDataOf("title" to "Dream journal", "content_text" to "Write down last night's dream"))
            .build()
        val work = WorkManager.getInstance(app)
        work.enqueue(request)
        // The info can briefly be null, hence the safe calls. isFinished also holds on failure or
        // cancellation, so a failed run ends the wait and the next assertion reports it.
        idleUntil { work.getWorkInfoById(request.id).get()?.state?.isFinished == true }

        assertEquals(WorkInfo.State.SUCCEEDED, work.getWorkInfoById(request.id).get()!!.state)
        // single() fails on zero notifications as well as on more than one.
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("Write down last night's dream", notification.extras.getString(Notification.EXTRA_TEXT))
    }
}
