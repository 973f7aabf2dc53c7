/*
 * Resolves user-facing strings and formats dates, preferring remote translations loaded from JSON
 * over bundled resources. addString fills a name-keyed map that getString2 reads, so remote text
 * appears only after addString has stored a matching entry. On any miss, getString2 falls back to
 * the bundled resource, which getString always uses.
 */
package app.strings

import app.prefs.AppPreferences
import app.locale.languageIdOf
import app.locale.localeOf
import appsettings.AppSettings
import com.app.R
import tracking.AdsTracker
import com.core.strings.RemoteString
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.text.DateFormat
import java.util.Date

class LocalizedStrings(
    private val crashlyticsManager: AdsTracker, private val dynamicApplicationContextWrapper: AppSettings, private val appPreferences: AppPreferences
) {

    /**
     * Fixed to the language code read at construction, unlike getString2, which reads the code on
     * every call.
     */
    val dateFormat: DateFormat = DateFormat.getDateInstance(
        DateFormat.MEDIUM, localeOf(languageIdOf(appPreferences.language.code))
    )
    private val dateTimeFormat: DateFormat = DateFormat.getDateTimeInstance(
        DateFormat.MEDIUM, DateFormat.SHORT, localeOf(languageIdOf(appPreferences.language.code))
    )

    /**
     * Filled only by addString and read by getString2, keyed by RemoteString.name.
     */
    private val stringsByKey = mutableMapOf<String, RemoteString>()

    /**
     * Empty input is ignored; a parsed entry replaces any earlier one with the same name.
     */
    fun addString(json: String) {
        if (json.isEmpty()) {
            return
        }

        val typeRemoteString = object : TypeToken<List<RemoteString>>() {}.type
        // Parsing finishes before any insert, so bad JSON adds nothing and keeps earlier entries.
        // The error is reported with the raw text rather than thrown.
        try {
            @Suppress("UNCHECKED_CAST") val strings = Gson().fromJson(json, TypeToken.get(typeRemoteString)) as List<RemoteString>
            strings.forEach { s -> stringsByKey[s.name] = s }
        } catch (jsonSyntaxException: Exception) {
            crashlyticsManager.reportError("json: $json", jsonSyntaxException)
        }
    }

    /**
     * Millis are epoch milliseconds, shown in medium date style and short time style.
     */
    fun formatDateTime(millis: Long): String {
        return dateTimeFormat.format(Date(millis))
    }

    /**
     * A null date yields "-" instead of throwing.
     */
    fun formatDate(date: Date?): String {
        return date?.let { dateFormat.format(it) } ?: "-"
    }

    /**
     * Maps the listed ids to the key names that addString stores; ids not listed take the else
     * branch.
     */
    fun getString2(resId: Int, vararg formatArgs: Any?): String {
        val name = when (resId) {
            R.string.scanner_active_rewarded_ads_message -> "scanner_active_rewarded_ads_message"
            R.string.scanner_active_rewarded_ads_title -> "scanner_active_rewarded_ads_title"
            R.string.scanner_active_rewarded_ads_ok -> "scanner_active_rewarded_ads_ok"
            R.string.scanner_active_rewarded_ads_cancel -> "scanner_active_rewarded_ads_cancel"
            R.string.scanner_active_rewarded_ads_bay_premium -> "scanner_active_rewarded_ads_bay_premium"
            R.string.menu_share_item_title -> "menu_share_item_title"
            R.string.menu_share_title_chooser -> "menu_share_title_chooser"

            R.string.alert_start_rewarded_for_export_import_msg -> "alert_start_rewarded_for_export_import_msg"
            R.string.alert_start_rewarded_for_export_import_title -> "alert_start_rewarded_for_export_import_title"
            R.string.alert_start_rewarded_for_clear_history_title -> "alert_start_rewarded_for_clear_history_title"
            R.string.alert_start_rewarded_for_clear_history_msg -> "alert_start_rewarded_for_clear_history_msg"
            R.string.search_by_image_layout_button_search_by_image -> "search_by_image_layout_button_search_by_image"
            R.string.select_scan_online -> "select_scan_online"
            R.string.select_scan_offline -> "select_scan_offline"
            R.string.select_scan_service_search_by_image -> "select_scan_service_search_by_image"

            R.string.dream_interpretation_button_dream_interpreter -> "dream_interpretation_button_dream_interpreter"

            R.string.question_answer_button_qa -> "question_answer_button_qa"


            R.string.reminder_title_1 -> "reminder_title_1"
            R.string.reminder_title_2 -> "reminder_title_2"
            R.string.reminder_title_3 -> "reminder_title_3"

            R.string.reminder_text_1 -> "reminder_text_1"
            R.string.reminder_text_2 -> "reminder_text_2"
            R.string.reminder_text_3 -> "reminder_text_3"


            else -> ""
        }

        var strings: RemoteString? = if (stringsByKey.containsKey(name)) stringsByKey[name] else null

        var string: String? = null

        // A remote translation for the current language wins over the bundled resource
        if (strings != null) {
            // Takes the first localization for the current language code and formats it only when
            // arguments are given, so an unformatted value keeps any % as is.
            string = strings.localizeStrings?.firstOrNull { l -> l.lang == appPreferences.language.code }?.value
                ?.let { v -> if (formatArgs.isEmpty()) v else v.format(*formatArgs) }
        }

        // Reached when there is no remote entry, no matching language or a null value.
        if (string == null) {
            string = dynamicApplicationContextWrapper.getString(resId, *formatArgs)
        }

        return string
    }

    /**
     * default_error_message is not mapped above, so this uses the else-branch name before the
     * bundled fallback.
     */
    fun getDefaultMessage(): String = getString2(R.string.default_error_message)

    /**
     * The bundled resource in the app's language, with formatArgs applied; no remote override.
     */
    fun getString(resId: Int, vararg formatArgs: Any?): String =
        dynamicApplicationContextWrapper.getString(resId, *formatArgs)

}
