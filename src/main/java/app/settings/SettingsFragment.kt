/*
 * Builds the settings screen from an XML resource, attaching the two click listener classes with
 * action codes and titling the version and award entries. All four lateinit fields must be set
 * before onCreatePreferences runs, because it reads remoteStrings and preferencesHelper at once,
 * and the listeners read navigationManager and remoteStrings when tapped. Change listeners on the
 * default preferences and on premiumDataPreferences are active only between onResume and onPause,
 * so changes made while paused are not seen until the screen is rebuilt. A theme change asks
 * navigation to recreate the screen, and an award amount change retitles the award entry.
 */
package app.settings

import android.content.SharedPreferences
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.preference.Preference
import androidx.preference.PreferenceScreen
import app.billing.BillingRepository
import app.navigation.NavigationManager
import app.navigation.RecreateEvent
import app.strings.LocalizedStrings
import com.app.R
import kotlinx.coroutines.launch

class SettingsFragment : BasePreferenceFragment(), SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Source of the award amount shown in titles and of the purchase refresh run after inflation.
     */
    lateinit var preferencesHelper: BillingRepository
    lateinit var remoteStrings: LocalizedStrings
    lateinit var navigationManager : NavigationManager
    /**
     * A second preferences store whose changes go to the same onSharedPreferenceChanged as the
     * default one.
     */
    lateinit var premiumDataPreferences : SharedPreferences

    override fun onCreatePreferences(rootKey: String?) {
        // Inflates the screen; with a root key only that nested screen is shown.
        setPreferencesFromResource(R.xml.settings_preferences, rootKey)

        findPreference<Preference>("app_version")?.apply {
            // The version suffix is a literal, so it has to be kept in step with the real build by
            // hand.
            title = remoteStrings.getString2(R.string.appVer) + " - 3.0.7.321"
            onPreferenceClickListener = MainPreferenceClickListener(this@SettingsFragment, 0)
        }

        findPreference<Preference>("developer_info")?.onPreferenceClickListener = LinkPreferenceClickListener(this, 0)
        findPreference<Preference>("privacy_policy")?.onPreferenceClickListener = MainPreferenceClickListener(this, 1)
        findPreference<Preference>("open_source_licenses")?.onPreferenceClickListener = LinkPreferenceClickListener(this, 1)
        findPreference<Preference>("premium")?.onPreferenceClickListener = MainPreferenceClickListener(this, 2)
        findPreference<Preference>("app_award")?.apply {
            title = remoteStrings.getString2(R.string.appAward, preferencesHelper.awardAmount)
            onPreferenceClickListener = LinkPreferenceClickListener(this@SettingsFragment, 2)
        }

        // Runs in the fragment's lifecycle scope, so it is cancelled if the fragment is destroyed.
        // When refreshPurchases returns true, the awards entry is removed; when it returns false,
        // the screen is left unchanged.
        lifecycleScope.launch {
            if (preferencesHelper.refreshPurchases()){
                // A missing "awards" key or a missing parent makes this do nothing.
                preferenceScreen.findPreference<Preference>("awards")?.let { pref ->
                    // Detach the awards entry from its parent group and refresh the list
                    pref.parent?.removePreference(pref)
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Mirrors the registration in onResume; both stores must be unregistered so the fragment
        // is not called while paused.
        preferenceManager.sharedPreferences?.unregisterOnSharedPreferenceChangeListener(this)
        premiumDataPreferences.unregisterOnSharedPreferenceChangeListener(this)
    }

    override fun onResume() {
        super.onResume()
        preferenceManager.sharedPreferences?.registerOnSharedPreferenceChangeListener(this)
        premiumDataPreferences.registerOnSharedPreferenceChangeListener(this)
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        // All other keys, and a null key, match no branch and are ignored.
        when(key){
            "theme", "theme_color" -> navigationManager.emitEvent(RecreateEvent())
            "award_amount" -> {
                // The new title reads preferencesHelper.awardAmount, not the changed preferences
                // passed in.
                findPreference<Preference>("app_award")?.apply {
                    title = remoteStrings.getString2(R.string.appAward, preferencesHelper.awardAmount)
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?){
        super.onViewCreated(view, savedInstanceState)
        val colorAttr = android.R.attr.colorBackground
        val typedValue = TypedValue()
        // resolveRefs is true, so typedValue.data holds the final resolved value, which is used
        // directly as the background color.
        requireContext().theme.resolveAttribute(colorAttr, typedValue, true)
        view.setBackgroundColor(typedValue.data)
    }

}
