package com.app

import rollout.StartupRunnable

import app.data.question.ServiceFactory

import collect.ImmutableMap

import android.app.Application
import android.content.Context

import app.di.AppComponent
import di.BaseComponent

import app.adapters.DelegatingAdapter

import java.util.concurrent.Executors

import citation.CitationEntry

import components.ComponentManager

import managers.ComponentManagerOwner

import preconditions.CollectionPreconditions

import tasks.TaskCreated

import workers.WorkerFactory

class MyApplication : Application(), CitationEntry, ComponentManagerOwner {

    val appComponent = ComponentManager(DelegatingAdapter(this))

    // null until initializeDependencies has run
    var workerFactory: WorkerFactory? = null

    var initialized = false

    val lazyHolder = com.bumptech.glide.d_2.u(ServiceFactory(this, 10))

    override val component: Any
        get() = appComponent.resolve()

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Runs in attachBaseContext, so it happens before onCreate and before any dependency
        // setup.
        TaskCreated.init(this, false)
    }

    fun initializeDependencies() {
        // The flag makes the setup below run only once, even if this is called again.
        if (!initialized) {
            initialized = true
            val res = appComponent.resolve()
            val base = res as BaseComponent
            // Throws ClassCastException unless the resolved component is an AppComponent.
            val baseComponent = base as AppComponent
            val initialDataSyncWorker = baseComponent.initialDataSyncProvider
            val notificationRecommendationWorker = baseComponent.notificationRecommendationProvider
            val key2 = "com.core.data.sync.worker.InitialDataSyncWorker"
            CollectionPreconditions.register(key2, initialDataSyncWorker)
            val key3 = "com.core.data.notification.worker.NotificationRecommendationWorker"
            CollectionPreconditions.register(key3, notificationRecommendationWorker)
            // Must equal the pair count in keysAndValues: 2 pairs, 4 elements.
            val entryCount = 2
            // alternating worker class names and their providers
            val keysAndValues = arrayOf<Any?>(
                key2, initialDataSyncWorker,
                key3, notificationRecommendationWorker
            )
            var immutableMapFromArray = ImmutableMap.fromArray(
                entryCount,
                keysAndValues,
                null
            )
            val entryFactory = WorkerFactory(immutableMapFromArray)
            workerFactory = entryFactory
        }
        // onCreate never calls super itself; super.onCreate runs here on every call, even when
        // setup is skipped.
        super.onCreate()
    }

    override fun onCreate() {
        initializeDependencies()
        // Startup work runs off the main thread, only after dependencies exist.
        val ecs = Executors.newSingleThreadExecutor()
        val startupRunnable = StartupRunnable(this, 4)
        ecs.execute(startupRunnable)
    }

    companion object {
        const val ZERO = 0
    }
}
