/*
 * Handles taps on settings entries and chooses what to do from the integer given at construction.
 * Action 0 opens a store page for a developer name, action 1 opens a bundled licenses page in a
 * web view screen, and any other value opens the award screen. The fragment supplies the context,
 * the navigation manager and the localized strings. Every path reports the click as handled.
 */
package app.settings

import com.app.R
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.preference.Preference
import app.awards.AwardScreen
import app.navigation.ImageClickEffect
import app.screen2.WebViewScreen
import java.net.URLEncoder
import java.nio.charset.StandardCharsets

class LinkPreferenceClickListener(
    val fragment: SettingsFragment,
    val action: Int
) : Preference.OnPreferenceClickListener {

    override fun onPreferenceClick(preference: Preference): Boolean {
        when (action) {
            0 -> {
                val developerName = "Example Developer"
                // The developer name is URL-encoded into the query. The intent is first tied to
                // the store app's package so that app opens it.
                val playIntent = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=" + URLEncoder.encode(developerName, StandardCharsets.UTF_8.toString()))).setPackage("com.android.vending")
                val context = fragment.requireContext()
                try {
                    context.startActivity(playIntent)
                } catch (x: ActivityNotFoundException){
                    // Play Store app missing: let any other app handle the link
                    try {
                        context.startActivity(playIntent.setPackage(null))
                    } catch (y: ActivityNotFoundException){
                        // Reached only when neither the store app nor any other app can handle the
                        // link.
                        fragment.navigationManager.showMessage(fragment.remoteStrings.getString2(R.string.notFound))
                    }
                }
                return true
            }
            1 -> fragment.navigationManager.emitEvent(ImageClickEffect(WebViewScreen("file:///android_asset/open_source_licenses.html"), null))
            else -> fragment.navigationManager.emitEvent(ImageClickEffect(AwardScreen, null))
        }
        return true
    }
}
