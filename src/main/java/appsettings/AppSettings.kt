package appsettings

import android.content.Context
import android.content.res.Configuration
import app.locale.Language
import app.prefs.AppPreferences
import app.prefs.AppPreferences2
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import java.util.Locale

/**
 * The application context set to the app's language (from the preferences), so strings and
 * formats follow the language chosen in the app rather than the device's.
 */
class AppSettings(
    context: Context,
    val scope: CoroutineScope,
    val dispatcher: CoroutineDispatcher,
    val appPreferences: AppPreferences,
) {
    private var languageCode = appPreferences.getLanguage().code
    private val contextFlow = MutableStateFlow(localized(context, languageCode))

    /** The current localized context; a new one follows each language change. */
    val stateFlow: StateFlow<Context> = contextFlow.asStateFlow()
    val changes: StateFlow<Context> get() = stateFlow

    val context: Context get() = contextFlow.value

    init {
        // Each other language the app is set to (the settings' language row) gives a new localized context;
        // the current one, which the state first repeats, gives none (each new context reopens the article database).
        scope.launch(dispatcher) {
            (appPreferences as AppPreferences2).languageState.collect {
                if ((it as Language).code != languageCode) { languageCode = it.code; contextFlow.value = localized(context, it.code) }
            }
        }
    }
    val contextHolder: AppSettings get() = this

    fun getString(resId: Int, vararg formatArgs: Any?): String =
        if (formatArgs.isEmpty()) context.getString(resId) else context.getString(resId, *formatArgs)

    private fun localized(base: Context, languageCode: String): Context {
        val configuration = Configuration(base.resources.configuration)
        configuration.setLocale(Locale(languageCode))
        return base.createConfigurationContext(configuration)
    }
}
