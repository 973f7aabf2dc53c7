package com.sylerel.medical.app.data.models

import android.content.Context
import app.prefs.AppPreferences2
import config.RemoteConfigManager

/** The older UI's loaded settings: the article language, where images come from, whether ads show. */
object StaticData {
    private const val PREFS = "old_static_data"
    private const val KEY_REFERRER_STATUS = "install_referrer_status"

    @JvmField
    var isLoaded = false

    @JvmField
    var lang = "en"

    /** The article images are the bundled assets (file:///android_asset/m). */
    @JvmField
    var module_assets = true

    @JvmField
    var needAdsShow = true

    private var referrerStatus = -1

    /** Reads the app's language once (again when forced). */
    @JvmStatic
    fun load(context: Context, force: Boolean) {
        if (isLoaded && !force) return
        lang = (RemoteConfigManager.getComponent().appPreferences.get() as AppPreferences2).getLanguage().code
        referrerStatus = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(KEY_REFERRER_STATUS, -1)
        isLoaded = true
    }

    /** The install referrer is asked for until the referrer service has answered once. */
    @JvmStatic
    fun isInstallReferrerNeeded(): Boolean = referrerStatus < 0

    @JvmStatic
    fun saveInstallReferrerStatus(context: Context, status: Int) {
        referrerStatus = status
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt(KEY_REFERRER_STATUS, status).apply()
    }
}
