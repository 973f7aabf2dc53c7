/*
 * Chooses how to revoke consent from the kind of stored information. Null needs nothing, a UMP
 * result resets UMP's consent information, and a no-form result runs a CacheRevokeJob on the IO
 * dispatcher. Anything thrown in any branch becomes a failed Result through runCatching.
 */
package com.appodeal.consent.revoke

import android.content.Context
import com.appodeal.consent.ConsentInformation
import com.appodeal.consent.NoConsentForm
import com.appodeal.consent.UmpConsentResult
import com.appodeal.consent.cache.ConsentCache
import com.google.android.ump.UserMessagingPlatform
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ConsentRevoker {

    suspend fun revoke(context: Context, cache: ConsentCache, information: ConsentInformation?): Result<Unit> =
        runCatching {
            when (information) {
                null -> Unit
                is UmpConsentResult -> {
                    UserMessagingPlatform.getConsentInformation(context).reset()
                }

                is NoConsentForm -> {
                    withContext(Dispatchers.IO) {
                        CacheRevokeJob(cache, context).run()
                    }
                }
            }
        }
}
