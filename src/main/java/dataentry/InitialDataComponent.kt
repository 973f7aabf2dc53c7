package dataentry

import app.initialdata.InitialDataSyncDependencies
import javax.inject.Provider

/**
 * Entry point of the application component for the start-up work: the initial data sync.
 */
internal interface InitialDataComponent {
    val initialDataDependencies: Provider<InitialDataSyncDependencies>
}
