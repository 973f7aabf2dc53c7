/*
 * Receives deep-link intents and resolves them with Firebase Dynamic Links, both when the activity
 * is created and when a new intent reaches an existing instance. A successful lookup goes to
 * DynamicLinkHandler along with the triggering intent and this activity, while a failure is only
 * logged.
 */
package com.sylerel.medical.app.ui.deeplinks

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.google.firebase.dynamiclinks.ktx.dynamicLinks
import com.google.firebase.ktx.Firebase
import links.DynamicLinkHandler
import logging.AppLogger

class DeepLinkActivity : Activity() {
    private fun handleDeepLink(intent: Intent) {
        val its = intent
        // Both listeners are registered with this activity as their scope, so they are dropped if
        // the activity stops before the lookup completes.
        Firebase.dynamicLinks
            .getDynamicLink(its)
            .addOnSuccessListener(this, DynamicLinkHandler(its, this))
            .addOnFailureListener(this) { e -> AppLogger.d { e.message ?: "" } }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppLogger.d { "DeepLinkActivity.onCreate" }
        val intent = intent
        handleDeepLink(intent)
    }

    /**
     * setIntent is not called, so getIntent still returns the first intent; the new intent is
     * passed on directly.
     */
    override fun onNewIntent(intent: Intent) {
        AppLogger.d { "DeepLinkActivity.onNewIntent" }
        handleDeepLink(intent)
    }

}
