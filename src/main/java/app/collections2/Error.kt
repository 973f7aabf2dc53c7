/*
 * A UiEvent carrying an error message, shown by ReportViewModel as ErrorResult.
 */
package app.collections2


data class Error(val error: String) : UiEvent()
