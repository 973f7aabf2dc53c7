/*
 * Sets up the app at launch. attachBaseContext publishes the instance and installs SplitCompat.
 * onCreate then builds a WorkManager WorkerFactory from two worker providers in the Hilt
 * component, and starts a background startup task. The WorkManager configuration reads that
 * factory lazily, so initializeDependencies must run before it is requested.
 */
package com.app

import rollout.StartupRunnable

import androidx.work.Configuration

import android.app.Application
import android.content.Context

import app.di.AppComponent
import dagger.hilt.android.internal.managers.ComponentSupplier

import dagger.hilt.android.internal.modules.ApplicationContextModule

import java.util.concurrent.Executors

import dagger.hilt.android.internal.managers.ApplicationComponentManager

import dagger.hilt.internal.GeneratedComponentManager

import com.google.android.play.core.splitcompat.SplitCompat

import javax.inject.Provider

import workers.WorkerAssistedFactory
import workers.WorkerFactory
import androidx.work.ListenableWorker

class MyApplication : Application(), Configuration.Provider, GeneratedComponentManager<Any> {

    /**
     * Hands out the component through generatedComponent, with this application given to it as its
     * context.
     */
    val appComponent = ApplicationComponentManager(ComponentSupplier { AppComponent(ApplicationContextModule(this)) })

    // null until initializeDependencies has run
    var workerFactory: WorkerFactory? = null

    /**
     * Set on the first initializeDependencies call so that later calls skip rebuilding the
     * factory.
     */
    var initialized = false

    /**
     * Built once, on first access; workerFactory!! throws if the configuration is requested before
     * initializeDependencies.
     */
    val lazyHolder = lazy { Configuration.Builder().setWorkerFactory(workerFactory!!).build() }

    override val workManagerConfiguration: Configuration
        get() = lazyHolder.value

    override fun generatedComponent(): Any = appComponent.generatedComponent()

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // attachBaseContext runs before onCreate, so app is set before any component or worker
        // code runs.
        app = this
        SplitCompat.install(this)
    }

    fun initializeDependencies() {
        if (!initialized) {
            initialized = true
            val res = appComponent.generatedComponent()
            val base = res
            val baseComponent = base as AppComponent
            // Unchecked casts widen both providers to the generic worker-factory type;
            // checkNotNull reports the worker class name on failure.
            val initialDataSyncProvider = baseComponent.initialDataSyncProvider as Provider<out WorkerAssistedFactory<out ListenableWorker>>
            val notificationRecommendationProvider = baseComponent.notificationRecommendationProvider as Provider<out WorkerAssistedFactory<out ListenableWorker>>
            val initialDataSyncKey = "com.core.data.sync.worker.InitialDataSyncWorker"
            checkNotNull(initialDataSyncProvider) { initialDataSyncKey }
            val notificationRecommendationKey = "com.core.data.notification.worker.NotificationRecommendationWorker"
            checkNotNull(notificationRecommendationProvider) { notificationRecommendationKey }
            val entryCount = 2
            // alternating worker class names and their providers
            val keysAndValues = arrayOf<Any?>(
                initialDataSyncKey, initialDataSyncProvider,
                notificationRecommendationKey, notificationRecommendationProvider
            )
            // Keys are fully qualified worker class names, each paired with the provider for that
            // worker.
            var immutableMapFromArray = mapOf(
                initialDataSyncKey to initialDataSyncProvider,
                notificationRecommendationKey to notificationRecommendationProvider,
            )
            val entryFactory = WorkerFactory(immutableMapFromArray)
            workerFactory = entryFactory
        }
        // Runs on every call, even once initialized; the onCreate override reaches
        // Application.onCreate only through here.
        super.onCreate()
    }

    override fun onCreate() {
        initializeDependencies()
        // StartupRunnable runs off the main thread; shutdown lets the queued task finish, then
        // ends the thread.
        val executor = Executors.newSingleThreadExecutor()
        executor.execute(StartupRunnable(this, 4))
        executor.shutdown()
    }

    companion object {
        const val ZERO = 0

        /** The running application, for the older UI's static access (com.sylerel…application.MyApplication). */
        lateinit var app: MyApplication
    }
}
