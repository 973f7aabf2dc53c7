package com.quararo.settings.ui.preferences.fontsize

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import app.delegate.StringsEntryPoint
import app.flow.number.applyFontSize
import app.prefs.AppPreferences2
import dagger.hilt.EntryPoints
import di.AppPreferencesEntryPoint
import entrypoints.NavigationEntryPoint
import kotlinx.coroutines.launch

/**
 * The settings row of the article text size (key "fontSize"): shows the stored size and, on a
 * click, opens the font-size dialog (applyFontSize); the size picked there is stored under the
 * row's key and handed to the article screens through AppPreferences2.
 */
class FontSizePreference(context: Context, attrs: AttributeSet?) : Preference(context, attrs) {

    val navigationManager = lazy { EntryPoints.get(context.applicationContext, NavigationEntryPoint::class.java).navigationManager() }
    val preferences = lazy { EntryPoints.get(context.applicationContext, AppPreferencesEntryPoint::class.java).appPreferences() as AppPreferences2 }
    val strings = lazy { EntryPoints.get(context.applicationContext, StringsEntryPoint::class.java).remoteStrings() }
    val minValue = 9
    val maxValue = 25
    private var rowView: View? = null
    /** The settings screen's view lifecycle, found from the row's view once it is shown. */
    private val lifecycleOwner: LifecycleOwner? get() = rowView?.findViewTreeLifecycleOwner()

    /** A stored size kept within the dialog's bounds. */
    fun toFontSize(value: Int) = value.coerceIn(minValue, maxValue)

    fun applyValue(value: Int) {
        persistInt(value)
    }

    fun refresh() {
        summary = "${toFontSize(getPersistedInt(15))}sp"
    }

    override fun onAttached() {
        super.onAttached()
        refresh()
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        rowView = holder.itemView
    }

    override fun onClick() {
        lifecycleOwner?.lifecycleScope?.launch { applyFontSize() }
    }
}
