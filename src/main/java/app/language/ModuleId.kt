package app.language

/**
 * A module split install can deliver: a language (LanguageId) or a feature module
 * (DynamicFeature).
 */
sealed interface ModuleId

/** A language by its id (see app.locale.languageIdOf). */
data class LanguageId(val id: Int) : ModuleId
