package app.collections2

import android.support.v4.media.session.b_2

/**
 * ReportViewModel.onEvent turns this message into an ErrorResult state.
 */
data class Error(val error: String) : b_2(28)
