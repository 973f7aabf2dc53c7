package app.locale

import java.util.Locale

/**
 * The language ids the app numbers its languages by (list positions, split-install modules).
 * A code with no entry maps to the id of "en", and an id with no entry to "en".
 */
fun languageIdOf(code: String?): Int = when (code) {
    "ru" -> 1
    "de" -> 3
    "pt" -> 4
    "fr" -> 5
    "it" -> 6
    "es" -> 7
    "ja" -> 8
    "sv" -> 10
    "in" -> 11
    "tr" -> 13
    "no" -> 14
    "pl" -> 15
    else -> 2
}

fun languageCodeOf(languageId: Int): String = when (languageId) {
    1 -> "ru"
    3 -> "de"
    4 -> "pt"
    5 -> "fr"
    6 -> "it"
    7 -> "es"
    8 -> "ja"
    10 -> "sv"
    11 -> "in"
    13 -> "tr"
    14 -> "no"
    15 -> "pl"
    else -> "en"
}

fun localeOf(languageId: Int): Locale = Locale(languageCodeOf(languageId))
