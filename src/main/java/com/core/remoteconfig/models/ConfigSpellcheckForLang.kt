/*
 * Per-language spellcheck values with constructor defaults, disabled by default. The selection
 * markers wrap matched text in an HTML font tag, and the removed-text marker is an ellipsis
 * character.
 */
package com.core.remoteconfig.models

import androidx.annotation.Keep

@Keep
data class ConfigSpellcheckForLang(
        val isEnabled               :Boolean = false,
        val maxScore                :Int = 300,
        val top                     :Int = 3,
        val minLengthWordForSpellcheck: Int = 4,
        val isSeparateQuery         :Boolean = false,
        val symbolStartSelected     :String = "<font color=\"#ec407a\">",
        val symbolEndSelected       :String = "</font>",
        val symbolRemovedText       :String = "\u2026"
)
