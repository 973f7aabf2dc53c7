/*
 * A preferences edit block that writes its string under ProcessKeys.key, replacing any previous
 * value.
 */
package app.session

import androidx.datastore.preferences.core.MutablePreferences

class ProcessKeyWriter(private val value: String) : suspend (MutablePreferences) -> Unit {

    override suspend fun invoke(preferences: MutablePreferences) {
        preferences[ProcessKeys.key] = value
    }
}
