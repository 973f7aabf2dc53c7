package com.sylerel.medical.app.ads.adsnetworks.base

import android.app.Activity

/** A banner shown by one ad network, following its screen's lifecycle. */
interface AdsBannerBaseHelper {
    fun start(activity: Activity)
    fun resume(activity: Activity)
    fun pause(activity: Activity)
    fun stop(activity: Activity)
    fun destroy(activity: Activity)
}
