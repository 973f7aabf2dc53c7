package com.quararo.settings.ui.preferences.offlineimages

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import app.billing.BillingRepository
import app.di.AppComponent
import app.dialog3.observeOfflineImages
import app.navigation.DeepLinkEvent
import app.prefs.AppPreferences2
import app.shared.SharedFlowHolder
import app.strings.LocalizedStrings
import dagger.hilt.EntryPoints
import di.AppPreferencesEntryPoint
import entrypoints.NavigationEntryPoint
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * The settings row of offline article images (key "images_offline", which the language module
 * requests read): for a buyer a click opens the offline-images dialog (observeOfflineImages) and
 * stores the choice made there; for anyone else it leads to the sale.
 */
class OfflineImagesPreference(context: Context, attrs: AttributeSet?) : Preference(context, attrs) {

    private val component = lazy { EntryPoints.get(context.applicationContext, AppComponent::class.java) }
    val navigationManager = lazy { EntryPoints.get(context.applicationContext, NavigationEntryPoint::class.java).navigationManager() }
    val appPreferences: AppPreferences2 get() = EntryPoints.get(context.applicationContext, AppPreferencesEntryPoint::class.java).appPreferences() as AppPreferences2
    val billingRepository: BillingRepository get() = component.value.billingRepository.get() as BillingRepository
    val localizedStrings: LocalizedStrings get() = component.value.remoteStrings.get() as LocalizedStrings
    /** The dialog's wait for a result, cancelled when the row opens it again. */
    var activeJob: Job? = null
    private var rowView: View? = null
    /** The settings screen's view lifecycle, found from the row's view once it is shown. */
    val lifecycleOwner: LifecycleOwner? get() = rowView?.findViewTreeLifecycleOwner()

    var offlineImagesEnabled: Boolean
        get() = getPersistedBoolean(false)
        set(value) { persistBoolean(value) }

    fun setActive(active: Boolean) {
        offlineImagesEnabled = active
        updateSummary()
    }

    fun updateSummary() {
        summary = context.getString(if (offlineImagesEnabled) com.app.R.string.pref_offline_images_on else com.app.R.string.pref_offline_images_off)
    }

    /** The first result the dialog sends back under filterKey. */
    suspend fun firstResultWithKey(flow: SharedFlowHolder, filterKey: String): Result<Boolean> =
        flow.observeResult<Boolean>(filterKey).first()

    /** The click of a row not bought: offline images stay off and the sale opens. */
    fun openSale(): Boolean {
        setActive(false)
        navigationManager.value.emitEvent(DeepLinkEvent(Uri.parse("https://app-links.example/sale/" + "com.ads.disable")))
        // Returns false, so the click is not reported as handled.
        return false
    }

    override fun onAttached() {
        super.onAttached()
        updateSummary()
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        rowView = holder.itemView
    }

    override fun onClick() {
        lifecycleOwner?.lifecycleScope?.launch { observeOfflineImages() }
    }
}
