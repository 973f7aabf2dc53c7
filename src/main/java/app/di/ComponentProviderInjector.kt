package app.di

import android.content.Context
import androidx.work.WorkerParameters
import app.collection2.CollectionRepositoryContract
import app.prefs.AppPreferences
import com.core.data.sync.worker.InitialDataSyncWorker
import workers.WorkerAssistedFactory

/**
 * Builds InitialDataSyncWorker with the application's preferences and collection repository
 * (DI id 31).
 */
class ComponentProviderInjector(private val provider: FilterParameterType) : WorkerAssistedFactory<InitialDataSyncWorker> {
    override fun create(context: Context, parameters: WorkerParameters): InitialDataSyncWorker {
        val component = provider.component
        return InitialDataSyncWorker(
            context,
            parameters,
            component.appPreferences.get() as AppPreferences,
            component.collectionRepository.get() as CollectionRepositoryContract,
        )
    }
}
