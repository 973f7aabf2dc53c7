/*
 * Wraps a UMP consent form behind the app's ConsentForm interface and runs its work on
 * Dispatchers.Main.immediate. prepare() switches to that dispatcher, starts UMP's form load and
 * suspends until one of the two callbacks resumes it. On success it stores the loaded form, and on
 * error it clears the field. show() returns at once and launches showConsentForm in the class's
 * own scope.
 */
package com.appodeal.consent.ump

import android.app.Activity
import android.content.Context
import com.appodeal.consent.ConsentForm
import com.appodeal.consent.OnConsentFormDismissedListener
import com.google.android.ump.UserMessagingPlatform
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.ConsentLogger

internal class UmpConsentForm : ConsentForm {

    /**
     * The immediate variant runs at once, without redispatching, when the caller is already on the
     * main thread.
     */
    val coroutineContext = Dispatchers.Main.immediate

    val scope = CoroutineScope(coroutineContext)

    var form: com.google.android.ump.ConsentForm? = null

    suspend fun prepare(context: Context): Result<Unit> {
        ConsentLogger.log("[UMP] UmpConsentForm - prepare")
        return withContext(coroutineContext) {
            suspendCoroutine { continuation ->
                UserMessagingPlatform.loadConsentForm(
                    context,
                    { form ->
                        this@UmpConsentForm.form = form
                        continuation.resume(Result.success(Unit))
                    },
                    { formError ->
                        this@UmpConsentForm.form = null
                        continuation.resume(Result.failure(formError.toThrowable()))
                    }
                )
            }
        }
    }

    override fun show(activity: Activity, listener: OnConsentFormDismissedListener?) {
        scope.launch {
            showConsentForm(activity, listener)
        }
    }
}
