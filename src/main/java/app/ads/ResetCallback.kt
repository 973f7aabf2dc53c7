package app.ads

import com.appodeal.ads.Appodeal

// Drops the rewarded-video callbacks when a pending show is cancelled.
internal val clearRewarded: (Throwable?) -> Unit = { Appodeal.setRewardedVideoCallbacks(null) }

// Nothing to undo when a delivered result is cancelled.
internal val ignoreError: (Throwable) -> Unit = {}
