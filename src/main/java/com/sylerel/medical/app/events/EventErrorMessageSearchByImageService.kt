/*
 * Immutable event carrying an error message; @Keep preserves it under shrinking.
 */
package com.sylerel.medical.app.events

import androidx.annotation.Keep

@Keep
data class EventErrorMessageSearchByImageService(val message: String)
