/*
 * An install state that carries an error description, printed as Error(description=...).
 */
package app.language

internal data class ErrorStatus(val description: String) : InstallState {
    override fun toString(): String = "Error(description=$description)"
}
