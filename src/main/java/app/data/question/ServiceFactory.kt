/*
 * Builds or runs one thing chosen by kind from arg, which each branch casts to the type it needs,
 * so a wrong arg throws ClassCastException. Kinds 0 to 2 create or call one object, and 9 forwards
 * to i0_2.g. Kind 3 adds a lifecycle observer, 4 returns a pseudo user id, 5 runs a blocking task
 * and 6 builds the SQLite open helper. Kinds 7, 8, 11 and 12 build network services; 8, 11 and 12
 * fall back to local sources when their URL is empty. Kind 10 builds a work configuration, 13
 * enqueues a work chain, and any other kind cancels and reschedules all jobs.
 */
package app.data.question

import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.Context
import android.database.sqlite.SQLiteOpenHelper
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.i0_2
import androidx.lifecycle.t0
import async.Launchers
import com.app.MyApplication
import com.core.data.network.AuthApiService
import com.core.data.repository.photo_recognition.network.NetworkDataSource
import com.core.data.repository.qa.network.ApiQAService
import com.core.database.qa_service.QAWithCitationDatabase_Impl
import config.AppConfig
import converter.JsonConverterFactory
import coroutinecontext.EmptyContext
import enqueue.EnqueueHelper
import holders.ValueHolder
import http.Client
import http.ClientBuilder
import httputil.Durations
import jobs.JobHelper
import jobs.JobSchedulers
import json.JsonMapper
import limits.WorkLimits
import model.ServiceBuilder
import network.AuthModule
import network.RequestInterceptor
import photo.PhotoRepository
import photofallback.LocalPhotoSource
import qa.QaRepository
import qafallback.LocalQaService
import remote.FallbackInterceptor
import remote.LocalRemoteService
import remote.RemoteModule
import remote.RemoteService
import room.SharedStatement
import savedstate.RegistryObserver
import savedstate.RegistryOwner
import scalars.ScalarConverterFactory
import sqlite.OpenHelper
import sqlite.OpenHelperConfig
import startup.BlockingTask
import user.PseudoUserStore
import user.StorePseudoUserIdTask
import util.Ids
import workconfig.ConfigBuilder
import workimpl.Scheduling
import workimpl.WorkChain
import workimpl.WorkManagerCore
import worksetup.WorkConfig
import java.io.File
import java.util.concurrent.Callable
import java.util.concurrent.TimeUnit
import kotlin.jvm.functions.Function0

/**
 * Deferred factory: [kind] selects what [invoke] builds or runs with [arg].
 */
class ServiceFactory(val arg: Any, val kind: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                return QuestionDao(arg as QAWithCitationDatabase_Impl)
            }

            1 -> {
                // Exceptions thrown by call propagate to whoever invokes this factory.
                return (arg as Callable<*>).call()
            }

            2 -> {
                return (arg as SharedStatement).createStatement()
            }

            3 -> {
                val owner: LifecycleOwner = arg as RegistryOwner
                // RegistryObserver is attached to the lifecycle of the same owner it is given.
                owner.lifecycle.addObserver(RegistryObserver(owner, 0))
                return Unit
            }

            4 -> {
                val store = arg as PseudoUserStore
                // A random id is generated on every call, even when one is already stored, and
                // serves only as the default.
                val defaultValue = Ids.randomId()
                // getString returns the default when the key is absent, and the elvis falls back
                // to it again if null comes back.
                val storedId = store.preferences.getString("pseudo_user_id", defaultValue) ?: defaultValue
                // The store task is launched in the store's scope without waiting, so the id is
                // returned at once, whether or not it has been saved yet.
                Launchers.launch(store.scope, store.dispatcher, null, StorePseudoUserIdTask(store, storedId, null), 2)
                return storedId
            }

            5 -> {
                val qualifiers = BlockingTask(arg as ServiceBuilder, null)
                // Returns whatever Launchers.runBlocking yields for a BlockingTask over the
                // ServiceBuilder, run with an empty context.
                return Launchers.runBlocking(EmptyContext.INSTANCE, qualifiers)
            }

            6 -> {
                val config = arg as OpenHelperConfig
                val databaseName = config.name
                val factory: SQLiteOpenHelper
                // Only a named database can go to the no-backup directory; there the helper gets
                // an absolute path, so for example the name qa.db becomes a file qa.db under
                // noBackupFilesDir.
                if (databaseName != null && config.useNoBackupDirectory) {
                    val databaseFile = File(config.context.noBackupFilesDir, databaseName)
                    factory = OpenHelper(
                        config.context,
                        databaseFile.absolutePath,
                        ValueHolder(17),
                        config.callback,
                        config.allowDataLossOnRecovery
                    )
                } else {
                    // Otherwise config.name is passed as is, including null.
                    factory = OpenHelper(
                        config.context,
                        config.name,
                        ValueHolder(17),
                        config.callback,
                        config.allowDataLossOnRecovery
                    )
                }
                // Write-ahead logging is set on the helper after it is built, in either branch.
                factory.setWriteAheadLoggingEnabled(config.writeAheadLoggingEnabled)
                return factory
            }

            7 -> {
                val module = arg as AuthModule
                // Auth calls get only RequestInterceptor(0) and JSON conversion, with no timeouts
                // set here.
                val okHttpBuilder = ClientBuilder().apply {
                    addInterceptor(RequestInterceptor(0))
                }
                val httpClient = Client(okHttpBuilder)
                val builder = ServiceBuilder(8)
                // The base URL comes from serviceEndpoint, the same setting kind 11 uses.
                builder.baseUrl((module.settings as AppConfig).serviceEndpoint.serviceUrl)
                builder.client = httpClient
                (builder.converterFactories as ArrayList<Any?>).add(JsonConverterFactory(JsonMapper()))
                return builder.build().create(AuthApiService::class.java) as AuthApiService
            }

            8 -> {
                // The ServiceBuilder arg only serves as a route to its owner, the RemoteModule
                // that supplies the flags, settings, context and local source.
                val buildRetro = (arg as ServiceBuilder).owner as RemoteModule
                val repeater = buildRetro.flags
                val provider = (buildRetro.settings as AppConfig).remoteUrl
                val service: RemoteService
                // An empty remoteUrl skips networking entirely and serves from the local source.
                if (provider.length > 0) {
                    val connectivityManager = buildRetro.context
                        .getSystemService(Context.CONNECTIVITY_SERVICE)
                            as ConnectivityManager
                    val activeNetwork = connectivityManager.activeNetwork

                    // No active network, or no capabilities for it, counts as slow through the
                    // elvis below; for example, cellular at 50 kbps is slow, while Wi-Fi or
                    // cellular at 150 kbps is not.
                    val capabilities = activeNetwork?.let { network ->
                        connectivityManager.getNetworkCapabilities(network)
                    }
                    // Anything but Wi-Fi or cellular with at least 100 kbps downstream counts as slow
                    val isSlowNetwork = capabilities?.let { capabilities ->
                        !((capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                                (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) &&
                                        capabilities.linkDownstreamBandwidthKbps >= 100)))
                    } ?: true

                    val enabled = repeater.isEnabled()
                    val okHttpBuilder = ClientBuilder()
                    okHttpBuilder.addInterceptor(RequestInterceptor(0))
                    val httpClient: Client
                    // The full client needs both the flag enabled and a fast network; it gets 10 s
                    // connect, 60 s read and 60 s write timeouts plus RequestInterceptor(1).
                    if (enabled && !isSlowNetwork) {
                        val unit = TimeUnit.SECONDS
                        okHttpBuilder.connectTimeout(10L, unit)
                        okHttpBuilder.readTimeout(60L, unit)
                        okHttpBuilder.writeTimeoutMillis = Durations.checkDuration(60L, unit)
                        okHttpBuilder.addInterceptor(RequestInterceptor(1))
                        httpClient = Client(okHttpBuilder)
                    } else {
                        // Otherwise only a 5 s callTimeoutMillis is set and FallbackInterceptor is
                        // added; the base URL and converters below are the same either way.
                        val unit = TimeUnit.SECONDS
                        okHttpBuilder.callTimeoutMillis = Durations.checkDuration(5L, unit)
                        okHttpBuilder.addInterceptor(FallbackInterceptor())
                        httpClient = Client(okHttpBuilder)
                    }

                    val builder = ServiceBuilder(8)
                    val converterFactories = builder.converterFactories as ArrayList<Any?>
                    builder.baseUrl(provider)
                    builder.client = httpClient
                    converterFactories.add(ScalarConverterFactory(0))
                    converterFactories.add(JsonConverterFactory(JsonMapper()))
                    service = builder.build().create(RemoteService::class.java)
                } else {
                    // The local service is built without any connectivity check.
                    service = LocalRemoteService(buildRetro.localSource)
                }
                return service
            }

            9 -> {
                return i0_2.g(arg as t0)
            }

            10 -> {
                val application = arg as MyApplication
                // The worker factory is copied from the application onto the builder before
                // WorkConfig is built from it.
                val repeat = ConfigBuilder(2, false)
                val factoryFromWorkFactory = application.workerFactory
                repeat.workerFactory = factoryFromWorkFactory
                val workManager = WorkConfig(repeat)
                return workManager
            }

            11 -> {
                val param1 = (arg as PhotoRepository).module
                val serverUrl = (param1.settings as AppConfig).serviceEndpoint.serviceUrl
                // An empty service URL selects the local photo source; otherwise an HTTP data
                // source is built with RequestInterceptor(0) and JSON conversion.
                val source: NetworkDataSource = if (serverUrl.length > 0) {
                    val httpClient = Client(ClientBuilder().apply {
                        addInterceptor(RequestInterceptor(0))
                    })
                    val builder = ServiceBuilder(8)
                    builder.baseUrl(serverUrl)
                    builder.client = httpClient
                    (builder.converterFactories as ArrayList<Any?>).add(JsonConverterFactory(JsonMapper()))
                    builder.build().create(NetworkDataSource::class.java)
                } else {
                    LocalPhotoSource(param1.localSource)
                }
                return source
            }

            12 -> {
                val questionService = (arg as QaRepository).module
                // Uses qaEndpoint, not serviceEndpoint; as in kind 11, an empty URL falls back to
                // a local service over the module's localSource.
                val serverUrl = (questionService.settings as AppConfig).qaEndpoint.serviceUrl
                val service: ApiQAService = if (serverUrl.length > 0) {
                    val httpClient = Client(ClientBuilder().apply {
                        addInterceptor(RequestInterceptor(0))
                    })
                    val builder = ServiceBuilder(8)
                    builder.baseUrl(serverUrl)
                    builder.client = httpClient
                    (builder.converterFactories as ArrayList<Any?>).add(JsonConverterFactory(JsonMapper()))
                    builder.build().create(ApiQAService::class.java)
                } else {
                    LocalQaService(questionService.localSource)
                }
                return service
            }

            13 -> {
                val workContinuation = arg as WorkChain
                val workManager = workContinuation.workManager
                val visited = HashSet<String>()
                visited.addAll(workContinuation.ids)
                val prerequisites = WorkChain.prerequisitesFor(workContinuation)
                // A cycle exists when one of the chain's own ids is also among its prerequisites
                var hasCycles = true
                // The loop stops at the first own id found among the prerequisites and leaves
                // hasCycles true; for example, ids {a, b} with prerequisites {b} throws, while
                // prerequisites {c} passes.
                val iterator = visited.iterator()
                while (true) {
                    if (!iterator.hasNext()) {
                        // Reached only when no id matched; visited is emptied again, since it held
                        // only these ids.
                        visited.removeAll(workContinuation.ids)
                        hasCycles = false
                        break
                    }
                    if (prerequisites.contains(iterator.next())) {
                        break
                    }
                }
                if (hasCycles) {
                    throw IllegalStateException("WorkContinuation has cycles ($workContinuation)")
                }
                val db = workManager.workDatabase
                // The trigger check and the insertion share one transaction; if either throws,
                // setTransactionSuccessful is skipped and endTransaction does not commit.
                db.beginTransaction()
                val needsScheduling: Boolean
                try {
                    WorkLimits.checkContentUriTriggers(db, workManager.configuration, workContinuation)
                    needsScheduling = EnqueueHelper.addToDatabase(workContinuation)
                    db.setTransactionSuccessful()
                } finally {
                    db.endTransaction()
                }
                // Scheduling runs after the transaction ends, and only when addToDatabase reported
                // that it is needed.
                if (needsScheduling) {
                    Scheduling.schedule(workManager.configuration, workManager.workDatabase, workManager.schedulers)
                }
                return Unit
            }

            else -> {
                val workManager = arg as WorkManagerCore
                val workDatabase = workManager.workDatabase
                val context = workManager.context
                // On API 34 and above, jobs in the namespaced scheduler are cancelled first; the
                // default scheduler is handled below on every version.
                if (Build.VERSION.SDK_INT >= 34) {
                    JobSchedulers.namespaced(context).cancelAll()
                }
                // The scheduler may be null and is passed to JobHelper either way; each pending
                // job it returns is then cancelled by its id.
                val jobScheduler = context.getSystemService("jobscheduler") as JobScheduler?
                val list = JobHelper.pendingJobs(context, jobScheduler)
                if (list != null && !list.isEmpty()) {
                    for (info in list as ArrayList<JobInfo>) {
                        JobHelper.cancelJobById(jobScheduler, info.id)
                    }
                }

                val workSpecDao = workDatabase.C()
                val db = workSpecDao.database
                // Must run off the main thread, since Room's assertNotMainThread throws otherwise.
                db.assertNotMainThread()

                val statementHolder = workSpecDao.resetScheduledState
                // The shared statement is acquired once and released in the outer finally, even if
                // the transaction fails.
                val stmt = statementHolder.acquire()
                try {
                    db.beginTransaction()
                    try {
                        // The resetScheduledState update is committed before scheduling, so the
                        // schedulers below see the database as it is after it.
                        stmt.executeUpdateDelete()
                        db.setTransactionSuccessful()
                    } finally {
                        db.endTransaction()
                    }
                } finally {
                    statementHolder.release(stmt)
                }
                // Unlike kind 13, scheduling here always runs, after the jobs are cancelled and
                // the update is committed.
                Scheduling.schedule(workManager.configuration, workDatabase, workManager.schedulers)
                return Unit
            }
        }
    }
}
