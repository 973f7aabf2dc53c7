/*
 * Applies the app language held in StaticData.lang to a Context so that resources resolve in that
 * language. setLocale picks its path by API level. From Android N it returns a new configuration
 * context and leaves the input untouched. Below N it changes the given context's resources and the
 * JVM default locale in place, then returns that same context.
 */
package com.sylerel.medical.app.ui.common

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import androidx.annotation.RequiresApi
import com.sylerel.medical.app.data.models.StaticData
import logging.AppLogger
import java.util.Locale

object LocaleHelper {
    @JvmStatic
    fun onAttach(context: Context): Context {
        AppLogger.d("FindChangeLang") { attachLogMessage }
        return setLocale(context, StaticData.lang)
    }

    private val attachLogMessage: String
        get() = "LocaleHelper.onAttach ${StaticData.lang}"

    @JvmStatic
    fun getLocaleForLang(lang: String): Locale = Locale.forLanguageTag(lang)

    @JvmStatic
    val currentLocale: Locale
        get() = getLocaleForLang(StaticData.lang)

    @JvmStatic
    fun setLocale(context: Context, lang: String): Context {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            updateResources(context, lang)
        } else {
            updateResourcesLegacy(context, lang)
        }
    }

    @RequiresApi(Build.VERSION_CODES.N)
    private fun updateResources(context: Context, lang: String): Context {
        val locale = Locale.forLanguageTag(lang)

        // Starts from an empty Configuration, so only the locale is overridden on top of the
        // context's own settings.
        val configuration = Configuration()
        configuration.setLocale(locale)

        return context.createConfigurationContext(configuration)
    }

    @Suppress("DEPRECATION")
    private fun updateResourcesLegacy(context: Context, lang: String): Context {
        // Locale(lang) treats the whole string as a language code, unlike forLanguageTag in the N
        // path: for "pt-BR" it gives language "pt-br" with no region, while the N path gives
        // Portuguese with region BR.
        val locale = Locale(lang)
        Locale.setDefault(locale)

        val resources = context.resources
        val configuration = resources.configuration
        configuration.locale = locale

        resources.updateConfiguration(configuration, resources.displayMetrics)
        return context
    }
}
