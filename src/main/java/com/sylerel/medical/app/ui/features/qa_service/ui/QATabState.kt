package com.sylerel.medical.app.ui.features.qa_service.ui

import app.data.range.QaData

/** What the older Q&A list shows: loading, the stored questions, or the error. */
sealed class QATabState {
    object Loading : QATabState()
    data class Content(val questions: List<QaData>) : QATabState()
    data class Error(val message: String?) : QATabState()
}
