/*
 * Logs a consent form failure as the event consent_form__failed, using the analytics sink from the
 * first adsSettings value.
 */
package app.ads2

import android.os.Bundle
import app.analytics.AnalyticsParam
import app.flow.firstValue
import com.google.android.ump.FormError

internal class ConsentFailureLogger(
    private val viewModel: ConsentManager2,
    private val error: FormError
) {
    suspend fun log() {
        viewModel.adsSettings.events.firstValue().analytics.a(
            Bundle().apply {
                // The numeric error code is widened to a long under REASON, and the message text
                // goes under MESSAGE.
                putLong(AnalyticsParam.REASON.toString(), error.errorCode.toLong())
                putString(AnalyticsParam.MESSAGE.toString(), error.message)
            },
            "consent_form__failed"
        )
    }
}
