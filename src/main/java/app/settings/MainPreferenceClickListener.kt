/*
 * Handles taps on settings entries using the action code chosen by SettingsFragment. Action 0
 * opens this app's store listing with a referrer query, falling back to any handler and then to a
 * not-found message. Action 1 shows a bundled privacy page in a web view screen. Any other value,
 * which SettingsFragment passes as 2 for the premium entry, emits a deep link event to a sale
 * page. Every path returns true, so the preference framework treats the tap as consumed.
 */
package app.settings

import com.app.R
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.preference.Preference
import app.navigation.DeepLinkEvent
import app.navigation.ImageClickEffect
import app.screen2.WebViewScreen

class MainPreferenceClickListener(
    val fragment: SettingsFragment,
    val action: Int
) : Preference.OnPreferenceClickListener {

    override fun onPreferenceClick(preference: Preference): Boolean {
        when (action) {
            0 -> {
                val appPackageName = "YOUR_APP_ID"
                // appendQueryParameter encodes each value, so the referrer's '=' and '&' become
                // part of one referrer value instead of adding parameters, for example
                // id=YOUR_APP_ID&referrer=utm_source%3Dourapps%26utm_term%3Dabout.
                val playIntent = Intent(Intent.ACTION_VIEW,
                    Uri.Builder()
                        .scheme("https")
                        .authority("play.google.com")
                        .path("store/apps/details")
                        .appendQueryParameter("id", appPackageName)
                        .appendQueryParameter("referrer", "utm_source=ourapps&utm_term=about")
                        .build()).setPackage("com.android.vending")
                val context = fragment.requireContext()
                try {
                    context.startActivity(playIntent)
                } catch (x: ActivityNotFoundException){
                    // Play Store app missing: let any other app handle the link
                    try {
                        context.startActivity(playIntent.setPackage(null))
                    } catch (y: ActivityNotFoundException){
                        // The message text is looked up through remoteStrings rather than read
                        // directly from resources.
                        fragment.navigationManager.showMessage(fragment.remoteStrings.getString2(R.string.notFound))
                    }
                }
                return true
            }
            1 -> fragment.navigationManager.emitEvent(ImageClickEffect(WebViewScreen("file:///android_asset/privacy.html"), null))
            else -> fragment.navigationManager.emitEvent(DeepLinkEvent(Uri.parse("https://app-links.example/sale/" + "com.ads.disable")))
        }
        return true
    }
}
