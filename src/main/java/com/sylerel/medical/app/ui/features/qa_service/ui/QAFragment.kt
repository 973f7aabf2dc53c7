package com.sylerel.medical.app.ui.features.qa_service.ui

/** The older ask screen's codes: Wait = no question under way. */
object QAFragment {
    enum class QAFragmentCode { Wait }
}
