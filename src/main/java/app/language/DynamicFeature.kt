/*
 * Wraps a module name so it can be passed wherever a ModuleId is expected.
 */
package app.language

internal data class DynamicFeature(val name: String) : ModuleId
