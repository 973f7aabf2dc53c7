package com.quararo.settings.ui.preferences.language

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import app.locale.Language
import app.navigation.ImageClickEffect
import app.prefs.AppPreferences2
import dagger.hilt.EntryPoints
import di.AppPreferencesEntryPoint
import entrypoints.NavigationEntryPoint
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import settings.screens.LangListScreen
import settings.screens.LangParams

/**
 * The settings row of the app's language (key "lang", which AppPreferences2 reads): shows the
 * language and, on a click, opens the language dialog (LangListScreen). The code picked there is
 * stored under the row's key and becomes the app's language, which recreates the screen in it.
 */
class LanguagePreference(context: Context, attrs: AttributeSet?) : Preference(context, attrs) {

    private val navigationManager = lazy { EntryPoints.get(context.applicationContext, NavigationEntryPoint::class.java).navigationManager() }
    private val preferences = lazy { EntryPoints.get(context.applicationContext, AppPreferencesEntryPoint::class.java).appPreferences() as AppPreferences2 }
    private var rowView: View? = null

    override fun onAttached() {
        super.onAttached()
        val code = preferences.value.getLanguage().code
        val codes = context.resources.getStringArray(com.app.R.array.supported_locales)
        summary = context.resources.getStringArray(com.app.R.array.supported_locale_names).getOrNull(codes.indexOf(code)) ?: code
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        rowView = holder.itemView
    }

    override fun onClick() {
        rowView?.findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
            val manager = navigationManager.value
            val current = preferences.value.getLanguage().code
            // LanguageClickListener sends the picked code back under the current code.
            manager.emitEvent(ImageClickEffect(LangListScreen(LangParams(current)), current))
            val picked = manager.resultStore.observeResult<String>(current).first().getOrNull()
            if (picked != null && picked != current) {
                persistString(picked)
                preferences.value.languageFlow.value = Language(picked)
            }
        }
    }
}
