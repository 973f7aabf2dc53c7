/*
 * Data holder, kept from shrinking, wrapping one Q&A error message string.
 */
package com.sylerel.medical.app.ui.features.qa_service.ui

import androidx.annotation.Keep

@Keep
data class ErrorMessageQA(
    val message: String
)
