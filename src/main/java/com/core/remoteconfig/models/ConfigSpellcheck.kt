/*
 * Spellcheck settings per language key, defaulting to a single "all" entry.
 */
package com.core.remoteconfig.models

import androidx.annotation.Keep

@Keep
data class ConfigSpellcheck(
        val langs: Map<String, ConfigSpellcheckForLang> = mapOf("all" to ConfigSpellcheckForLang())
)
