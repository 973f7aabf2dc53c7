/*
 * Wraps the current language code, and toString labels it as Params.
 */
package settings.screens

@JvmInline
value class LangParams(
    val currentLangCode: String
) {
    override fun toString() = "Params(currentLangCode=$currentLangCode)"
}
