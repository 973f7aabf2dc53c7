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
import A0.B_2
import kotlinx.coroutines.launch

/**
 * Also listens to preference changes, recreating on theme changes and refreshing the award title.
 */
class SettingsFragment : BasePreferenceFragment(), SharedPreferences.OnSharedPreferenceChangeListener {

    lateinit var preferencesHelper: BillingRepository
    lateinit var remoteStrings: LocalizedStrings
    lateinit var navigationManager : NavigationManager
    lateinit var premiumDataPreferences : SharedPreferences

    override fun onCreatePreferences(rootKey: String?) {
        // The manager only exists once the base onCreate has run, so calling earlier fails fast
        // here.
        val preferenceManager = this.preferenceManager ?: throw RuntimeException("This should be called after super.onCreate.")
        val context = requireContext()
        preferenceManager.e = true
        val xml = B_2(context, preferenceManager)
        val parsedPreferenceScreen : PreferenceScreen = xml.c() as PreferenceScreen

        var preferenceScreen : Preference? = parsedPreferenceScreen
        preferenceScreen.n(preferenceManager)

        val editor = preferenceManager.d
        editor?.apply()
        preferenceManager.e = false

        // With a root key only that nested screen is shown, and a key naming any other kind of
        // preference is rejected.
        if (rootKey != null) {
            preferenceScreen = parsedPreferenceScreen.H(rootKey)
            if (preferenceScreen !is PreferenceScreen) {
                throw IllegalArgumentException("Preference object with key $rootKey is not a PreferenceScreen")
            }
        }

        // The screen is swapped only when it differs, and the old one is detached first. The
        // hasMessages check keeps at most one message 1 queued.
        if (preferenceScreen !== preferenceManager.g) {
            preferenceManager.g?.q()
            preferenceManager.g = preferenceScreen as PreferenceScreen
            if (preferenceManager.g != null) {
                hasPreferences = true
                if (initialized) {
                    val handler = this.handler
                    if (!handler.hasMessages(1)) {
                        handler.obtainMessage(1).sendToTarget()
                    }
                }
            }
        }

        findPreference("app_version")?.apply {
            D(remoteStrings.getString2(R.string.appVer) + " - 3.0.7.321")
            // The action codes must match the when branches in the listener classes.
            C(MainPreferenceClickListener(this@SettingsFragment, 0))
        }

        findPreference("developer_info")?.C(LinkPreferenceClickListener(this, 0))
        findPreference("privacy_policy")?.C(MainPreferenceClickListener(this, 1))
        findPreference("open_source_licenses")?.C(LinkPreferenceClickListener(this, 1))
        findPreference("premium")?.C(MainPreferenceClickListener(this, 2))
        findPreference("app_award")?.apply {
            // onSharedPreferenceChanged rebuilds this title when award_amount changes, so both
            // places must format it the same way.
            D(remoteStrings.getString2(R.string.appAward, preferencesHelper.getAwardAmount()))
            C(LinkPreferenceClickListener(this@SettingsFragment, 2))
        }

        // This runs after the screen is built. The awards entry is removed only when
        // refreshPurchases returns true.
        lifecycleScope.launch {
            if (preferencesHelper.refreshPurchases()){
                preferenceManager.g.H("awards")?.let { pref ->
                    // Detach the awards entry from its parent group and refresh the list
                    val group = pref.H
                    synchronized(group) {
                        pref.G()
                        // The parent link is cleared only if it still points at this group.
                        if (pref.H === group) {
                            pref.H = null
                        }
                        if (group.O.remove(pref)) {
                            val key = pref.k
                            // Only keyed entries reschedule the group's runnable. Removing it
                            // before posting keeps a single pending post.
                            if (key != null) {
                                group.M_3.put(key, pref.d())
                                group.N.removeCallbacks(group.T)
                                group.N.post(group.T)
                            }
                            if (group.R) {
                                pref.q()
                            }
                        }
                    }
                    group.F?.let { listener ->
                        val handler = listener.m
                        val runnable = listener.n
                        // Removing then reposting the runnable collapses several changes into one
                        // refresh.
                        handler.removeCallbacks(runnable)
                        handler.post(runnable)
                    }
                }
            }
        }
    }

    /**
     * Both preference files are listened to only while resumed, so this must stay paired with
     * onResume.
     */
    override fun onPause() {
        super.onPause()
        preferenceManager.g.h()?.unregisterOnSharedPreferenceChangeListener(this)
        premiumDataPreferences.unregisterOnSharedPreferenceChangeListener(this)
    }

    override fun onResume() {
        super.onResume()
        preferenceManager.g.h()?.registerOnSharedPreferenceChangeListener(this)
        premiumDataPreferences.registerOnSharedPreferenceChangeListener(this)
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        when(key){
            "theme", "theme_color" -> navigationManager.emitEvent(RecreateEvent())
            "award_amount" -> {
                findPreference("app_award")?.apply {
                    D(remoteStrings.getString2(R.string.appAward, preferencesHelper.getAwardAmount()))
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?){
        super.onViewCreated(view, savedInstanceState)
        val colorAttr = android.R.attr.colorBackground
        val typedValue = TypedValue()
        // With resolveRefs true, references are followed so typedValue.data holds the final
        // colour.
        requireContext().theme.resolveAttribute(colorAttr, typedValue, true)
        view.setBackgroundColor(typedValue.data)
    }

}
