/*
 * Shows or hides the activity's sponsored-text label to match the given network manager.
 */
package com.sylerel.medical.app.ads

import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.sylerel.medical.app.R
import com.sylerel.medical.app.ads.adsnetworks.base.NetworkManagerBase

/**
 * Показываем или скрываем надпись о рекламе
 */
internal fun updateSponsoredText(activity: AppCompatActivity, networkManager: NetworkManagerBase) {
    val textReklama = activity.findViewById<TextView>(R.id.textReklama)
    // The manager's value is applied as the label's View visibility constant without any mapping.
    textReklama.visibility = networkManager.sponsoredTextVisible
}
