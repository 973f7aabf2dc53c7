/*
 * Holds the language code and initial checkbox state, printed as Params.
 */
package settings.screens

data class OfflineImagesParams(
    val currentLangCode: String,
    val initIsChecked: Boolean,
) {
    override fun toString() = "Params(currentLangCode=$currentLangCode, initIsChecked=$initIsChecked)"
}
