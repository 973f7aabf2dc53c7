/*
 * A one-off event carrying the message the edit form shows in a snackbar.
 */
package app.itemform

data class ShowError(val message: String) : ViewEvent()
