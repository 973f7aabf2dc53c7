package app.delegate

import app.strings.LocalizedStrings

/**
 * Reaches the application's remote strings from a screen that reads them through [StringsDelegate].
 */
interface StringsEntryPoint {
    fun remoteStrings(): LocalizedStrings
}
