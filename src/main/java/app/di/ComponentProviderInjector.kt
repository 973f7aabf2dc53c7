package app.di

import android.content.Context
import androidx.work.WorkerParameters
import app.article.db.DatabaseProvider
import app.article3.PictogramSelector
import app.collection2.CollectionRepository
import app.flow2.SingleJobLauncher
import com.core.database.collections.CollectionDatabase
import dispatchers.DispatcherProvider
import kotlinx.coroutines.Dispatchers
import u1.RemoteSource
import app.prefs.AppPreferences
import com.core.data.sync.worker.InitialDataSyncWorker
import workers.WorkerAssistedFactory

/**
 * Builds InitialDataSyncWorker with the application's preferences and collection repository
 * (DI id 31), app.collection2.CollectionRepository, which reads the bundled initial data.
 */
class ComponentProviderInjector(private val provider: FilterParameterType) : WorkerAssistedFactory<InitialDataSyncWorker> {
    override fun create(context: Context, parameters: WorkerParameters): InitialDataSyncWorker {
        val component = provider.component
        return InitialDataSyncWorker(
            context,
            parameters,
            component.appPreferences.get() as AppPreferences,
            CollectionRepository(
                context, DispatcherProvider.ioDispatcher(), Dispatchers.Default,
                component.pictogramSelector.get() as PictogramSelector, component.analyticsManager.get() as SingleJobLauncher,
                // No download service is in the build yet: a file fetched by key fails.
                RemoteSource { key -> Result.failure(UnsupportedOperationException(key)) },
                component.databaseProvider.get() as DatabaseProvider, component.collectionDatabase.get() as CollectionDatabase,
            ),
        )
    }
}
