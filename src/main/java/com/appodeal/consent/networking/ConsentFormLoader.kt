/*
 * Loads consent information for an update request. It gets a Context from the parameters, builds a
 * loader over the context, parameters and cache, makes sure the consent cache directory exists,
 * and requests a response that targets form.html inside it. A failed request ends the call with
 * that failure. Otherwise the response's CMP type picks between a UMP result and a no-form result
 * that carries the response status.
 */
package com.appodeal.consent.networking

import android.content.Context
import com.appodeal.ads.adapters.iab.vast.interstitial.FlexibleHolder
import com.appodeal.consent.CmpType
import com.appodeal.consent.ConsentInformation
import com.appodeal.consent.ConsentUpdateRequestParameters
import com.appodeal.consent.NoConsentForm
import com.appodeal.consent.UmpConsentResult
import com.appodeal.consent.cache.ConsentCache
import java.io.File
import logging.ConsentLogger

internal class ConsentFormLoader {

    suspend fun loadConsentForm(
        parameters: ConsentUpdateRequestParameters,
        cache: ConsentCache
    ): Result<ConsentInformation> = runCatching {
        val context: Context = io.sentry.config.a_2.J(parameters)
        val loadUseCase = FlexibleHolder(context, parameters, cache)
        val cacheDir = context.cacheDir
        File(cacheDir, "stack_consent_dir").mkdirs()
        val cacheDir1 = context.cacheDir
        val consentFormFile = File(File(cacheDir1, "stack_consent_dir"), "form.html")
        val formPath = consentFormFile.absolutePath
        // The return inside getOrElse leaves loadConsentForm itself, so the request's own failure
        // comes back unchanged instead of passing through runCatching.
        val response = android.support.v4.media.session.b_2.e(CitationEntry(loadUseCase, formPath))
            .getOrElse { return Result.failure(it) }
        ConsentLogger.log("[FileLoader] - Response: $response")
        when (response.cmpType) {
            CmpType.Ump -> {
                ConsentLogger.log("[FileLoader] - UMP.")
                UmpConsentResult(androidx.core.app.k(0).f(parameters))
            }

            CmpType.None -> {
                ConsentLogger.log("[FileLoader] - None. Status ${response.status}, Consent Form file: $formPath")
                NoConsentForm(response.status)
            }
        }
    }
}
