// Stand-in for the Appodeal SDK's regulator use case (the SDK is not on Maven Central), with only
// what the app calls: built from a context and a kind, p() is the step NotificationSetup takes once
// notifications are allowed. No ad SDK runs here, so there is nothing for it to turn on.
package com.appodeal.ads.regulator.usecases

import android.content.Context

class Regulator(val context: Context, val kind: Int) {
    fun p() {
    }
}
