/*
 * Exposes the value stored under ProcessKeys.key as a flow and starts collecting it as soon as the
 * repository is constructed. The init block first builds dataFlow from the DataStore and then
 * launches DataStoreCollector on the background context. That collector reads dataFlow, so the
 * assignment must come before the launch.
 */
package app.session

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences

import java.util.concurrent.atomic.AtomicReference

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class ProcessRepository(
    private val backgroundDispatcher: CoroutineContext,
    private val dataStore: DataStore<Preferences>
) {

    internal val cache = AtomicReference<Any?>()
    val dataFlow: Flow<Any?>

    init {
        val data = dataStore.data
        dataFlow = data
            // Fall back to empty preferences when reading fails
            .catch { emit(emptyPreferences()) }
            .map { preferences -> preferences[ProcessKeys.key] }
        initializeAfterJobRun(backgroundDispatcher)
    }

    /**
     * Collects [dataFlow] on the background dispatcher.
     */
    private fun initializeAfterJobRun(backgroundDispatcher: CoroutineContext) {
        CoroutineScope(backgroundDispatcher).launch(block = DataStoreCollector(this))
    }
}
