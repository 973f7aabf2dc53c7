/*
 * Carries an error message, which toString prints as Error(message=...).
 */
package app.ads.ui

data class ErrorEvent(val message: String) {
  override fun toString(): String = "Error(message=$message)"
}
