/*
 * Adapts one stored target to four unrelated callbacks: a lazy value, a preference click, a scope
 * callback and a task-completion listener. Each callback casts target to the type it needs, so an
 * instance works only for the callback that matches the object it was built with, and any other
 * call fails on the cast.
 */
package io.sentry.android.core

import android.net.Uri

import androidx.preference.Preference

import com.quararo.settings.ui.preferences.offlineimages.OfflineImagesPreference
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

import events.DeepLinkEvent
import io.sentry.IScope
import io.sentry.ScopeCallback
import io.sentry.Session
import io.sentry.cache.CacheStrategy
import io.sentry.util.LazyEvaluator
import preference.OnPreferenceClickListener
import app.ui.prompts.InAppReviewFragment

import java.util.Date
import java.util.concurrent.atomic.AtomicBoolean

class PreferenceSessionHandler(
    @JvmField val target: Any?
) : ScopeCallback, LazyEvaluator.Evaluator<Any?>, OnPreferenceClickListener, OnCompleteListener<Any?> {
    override fun evaluate(): Any? {
        // Reads the options on each call rather than at construction, so the strategy's current
        // serializer is returned.
        val strategy = this.target as CacheStrategy
        return strategy.options.serializer
    }


    override fun onPreferenceClick(preference: Preference): Boolean {
        val offlineImages = this.target as OfflineImagesPreference
        offlineImages.setActive(false)
        offlineImages.navigationManager.value.emitEvent(DeepLinkEvent(Uri.parse("https://app-links.example/sale/" + "com.ads.disable")))
        return false
    }

    override fun run(scope: IScope) {
        val sessionStarted = this.target as AtomicBoolean
        val session: Session? = scope.session
        if (session != null) {
            val started: Date? = session.started
            // Sets the flag only when the scope has a session with a non-null start date, and
            // never clears it, so once true it stays true across later calls.
            if (started?.clone() != null) sessionStarted.set(true)
        }
    }

    override fun onComplete(task: Task<Any?>) {
        val fragment = this.target as InAppReviewFragment
        // Saves the answer date and marks the fragment before the result is published under its
        // request key.
        fragment.appPreferences.saveRateAnswerDate()
        fragment.shouldRequest = true
        fragment.navigationManager.setResult(true, fragment.requestKey)
    }


}
