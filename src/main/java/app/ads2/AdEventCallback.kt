package app.ads2

import rewards.AdResult

/** Hears the result of a rewarded ad shown without suspending: the reward, or why it failed. */
fun interface AdEventCallback {
    fun onResult(result: AdResult)
}
