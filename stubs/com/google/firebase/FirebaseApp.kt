// Stand-in for Firebase's FirebaseApp (not available from Maven Central): initializeApp and
// getInstance only. Keeps one default app per process; it holds the application context.
package com.google.firebase

import android.content.Context

class FirebaseApp private constructor(val applicationContext: Context) {

    companion object {
        private var defaultApp: FirebaseApp? = null

        @JvmStatic
        @Synchronized
        fun initializeApp(context: Context): FirebaseApp? {
            if (defaultApp == null) {
                defaultApp = FirebaseApp(context.applicationContext ?: context)
            }
            return defaultApp
        }

        @JvmStatic
        @Synchronized
        fun getInstance(): FirebaseApp =
            defaultApp ?: throw IllegalStateException("Default FirebaseApp is not initialized in this process.")
    }
}
