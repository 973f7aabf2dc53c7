/*
 * Builds one application object per integer index: get() switches on factoryIndex, reads each
 * collaborator from the matching provider field of component, casts it to the needed type and
 * passes it to a constructor or factory call. Some branches register the new object with the
 * ConnectivityLauncher from appLifecycleObserver before returning it. Others create a fresh
 * SingleJobLauncher, hand it to an initializer run through CoroutineBuilders.launchJob on the
 * application scope, and return that same launcher. The component's provider fields are the only
 * state the branches share, and no branch caches its own result, so whether repeated calls share
 * instances is decided outside this class. Several imports are renamed, so QaRepository,
 * DatabaseProviderImpl, ModuleInstaller, ArrayMapBuilder and ProvidesPreconditions stand for other
 * classes.
 */
package app.di

import android.content.Context
import android.content.SharedPreferences
import app.article2.ArticleLoader
import app.ads2.AdsManager
import app.ads2.ConsentManager2
import app.ads2.ConsentManager3
import analytics.FirebaseAnalyticsInitializer
import analytics.FirebaseAnalyticsSetup
import appsettings.AppSettings
import app.auth.AuthTokenManager
import app.billing.BillingRepository
import app.billing.ErrorReporter
import app.billing.RewardedDialogPrefs
import dagger.internal.Preconditions as ProvidesPreconditions
import app.collection.repository.DefaultCollectionRepository
import app.data.option.CollectionItemsSource
import app.flow.status.RecommendationNotificationScheduler
import com.core.billing.localdb.LocalBillingDb
import com.core.database.collections.CollectionDatabase
import com.core.database.photo_recognition.DalriDexDatabase
import com.core.database.qa_service.QAWithCitationDatabase
import app.connectivity.ConnectivityLauncher
import app.connectivity.NetworkStateMonitor
import dispatchers.AppDispatchers
import concurrent.CoroutineBuilders
import kotlinx.coroutines.CoroutineExceptionHandler
import app.crashlytics.CrashlyticsEnableLauncher
import app.database.DatabaseCallback
import app.article.db.DatabaseProvider
import app.article.db.FtsDatabaseManager as DatabaseProviderImpl
import dispatchers.ApplicationDispatchers
import dispatchers.DispatcherProvider
import dispatchers.IoDispatcherHolder
import executors.QueryExecutor
import explore.ExploreRepository
import app.recognition.RecognitionScreenHolder
import http.HttpClientFactory
import dagger.internal.MapBuilder as ArrayMapBuilder
import app.navigation.ScreenProvider
import app.startup.InitCoroutine
import javax.inject.Provider
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import app.language.LanguageSyncObserver
import app.config.launchConfig
import app.links.LinksStore
import app.navigation.NavigationManager
import app.flow.status.NotificationSetup
import app.data.photo.DalriDexMigrations
import app.dalridex.ClassificationUiMapper
import dalridex.FeedbackRepository
import app.article3.PictogramSelector
import app.prefs.AppPreferences
import app.prefs.AppPreferences2
import app.pack.PremiumPackManager
import app.profile.UserProfileRepository
import app.data.range.QaMapper
import app.data.range.FeedbackRepository as QaRepository
import app.data.question.QaWithCitationMigrations
import app.rating.RateDialogChecker
import app.rate.RatePromptManager
import app.network.ApiServiceFactory
import remote.PhotoRecognitionRemoteSource
import remoteconfig.RemoteConfig
import remoteconfig.RemoteConfigDefaults
import remoteconfig.RemoteConfigRepository
import app.screen.ScreenKindProvider
import app.download2.SearchRepository
import settings.screens.SettingsModule
import com.google.android.play.core.splitinstall.SplitInstallManagerFactory
import com.google.android.play.core.splitinstall.SplitInstallManager as ModuleInstaller
import app.flow2.SingleJobLauncher
import app.strings.LocalizedStrings
import app.util.CollectionUtils
import app.initialdata.InitialDataSyncDependencies
import tracking.AdsTracker

/**
 * Creates the dependency selected by [factoryIndex] from the bindings held in [component].
 */
class FilterParameterType(@JvmField val component: AppComponent, @JvmField val factoryIndex: Int) : Provider<Any> {

    /**
     * Indexes 0 through 55 have branches, and any other value ends in an AssertionError that
     * carries the index. Most branches construct a new object, while a few delegate to another
     * provider or return a constant. Each `as` cast throws if a component provider yields null or
     * a different type. Each checkNotNullFromProvides call throws NullPointerException for a null
     * value. A miswired binding therefore fails here, at creation time, rather than later inside
     * the constructed object.
     */
    override fun get(): Any {
        return when (factoryIndex) {
            // AdsManager receives both billingRepository and premiumBillingRepository, each cast
            // to BillingRepository. It also receives DispatcherProvider.mainDispatcher(),
            // DispatcherProvider.ioDispatcher() and the null-checked AppDispatchers.mainHolder as
            // separate trailing arguments, so the constructor's parameter order must match this
            // call exactly.
            0 -> {
                val connectivityRepository = component.connectivityRepository.get() as NetworkStateMonitor
                val appPreferences = component.appPreferences.get() as AppPreferences
                val premiumBillingRepository = component.billingRepository.get() as BillingRepository
                val premiumBillingRepository2 = component.premiumBillingRepository.get() as BillingRepository
                val localizedStrings = component.remoteStrings.get() as LocalizedStrings
                val remoteConfig = component.remoteConfig.get() as RemoteConfig
                val analyticsManager = component.analyticsManager.get() as SingleJobLauncher
                val adsTracker = component.adsTracker.get() as AdsTracker
                val linksStore = component.linksStore.get() as LinksStore
                val consentManager = component.consentManager.get() as ConsentManager3
                val navigationManager = component.navigationManager.get() as NavigationManager
                // The premiumBayWorker provider supplies a RewardedDialogPrefs, and contextWrapper
                // supplies an AppSettings. These field names do not match the types they yield, so
                // go by the cast when rewiring.
                val rewardedDialogPrefs = component.premiumBayWorker.get() as RewardedDialogPrefs
                val appSettings = component.contextWrapper.get() as AppSettings
                val coroutineScope = component.applicationScope.get() as CoroutineScope
                val mainHolder = AppDispatchers.mainHolder
                // Throws NullPointerException if mainHolder is null, so AdsManager is never
                // constructed without its dispatcher holder.
                ProvidesPreconditions.checkNotNullFromProvides(mainHolder)
                AdsManager(connectivityRepository, appPreferences, premiumBillingRepository, premiumBillingRepository2, localizedStrings, remoteConfig, analyticsManager, adsTracker, linksStore, consentManager, navigationManager, rewardedDialogPrefs, appSettings, coroutineScope, DispatcherProvider.mainDispatcher(), DispatcherProvider.ioDispatcher(), mainHolder)
            }

            // The monitor is built directly from the application context rather than taken from a
            // provider. It is then passed to observeLifecycle, so the instance returned to callers
            // is the same one the launcher was given.
            1 -> {
                val context = component.contextModule.context
                val appLifecycleObserver = component.appLifecycleObserver.get() as ConnectivityLauncher
                val networkStateMonitor = NetworkStateMonitor(context)
                appLifecycleObserver.observeLifecycle(networkStateMonitor)
                networkStateMonitor
            }

            // Branches 1, 8 and 20 read a ConnectivityLauncher from appLifecycleObserver and call
            // observeLifecycle on it. This branch constructs a ConnectivityLauncher from the
            // applicationScope provider and DispatcherProvider.mainDispatcher().
            2 -> {
                val coroutineScope = component.applicationScope.get() as CoroutineScope
                val mainHolder = AppDispatchers.mainHolder
                val dispatcher = IoDispatcherHolder.dispatcher
                // The launcher adds its lifecycle observer on the main dispatcher: observers need the main thread.
                ProvidesPreconditions.checkNotNullFromProvides(dispatcher)
                ConnectivityLauncher(coroutineScope, DispatcherProvider.mainDispatcher())
            }

            // Builds a CoroutineScope in three steps. First, the job from
            // CoroutineBuilders.supervisorJob() is combined with the null-checked mainHolder
            // through CollectionUtils.plusContext. Next, the component's CoroutineExceptionHandler
            // is added with plus. Finally, CoroutineBuilders.buildAppScope wraps the combined
            // context.
            3 -> {
                val dispatcher = AppDispatchers.mainHolder
                ProvidesPreconditions.checkNotNullFromProvides(dispatcher)
                val coroutineExceptionHandler = component.coroutineExceptionHandler.get() as CoroutineExceptionHandler
                CoroutineBuilders.buildAppScope(CollectionUtils.plusContext(CoroutineBuilders.supervisorJob(), dispatcher).plus(coroutineExceptionHandler))
            }

            4 -> {
                ApplicationDispatchers()
            }

            // AppPreferences2 is built over the staticDataSharedPreferences file, together with
            // the IO dispatcher and the applicationScope provider's scope.
            5 -> {
                val sharedPreferences = component.staticDataSharedPreferences.get() as SharedPreferences
                val dispatcher = DispatcherProvider.ioDispatcher()
                val coroutineScope = component.applicationScope.get() as CoroutineScope
                AppPreferences2(sharedPreferences, dispatcher, coroutineScope)
            }

            // Opens the private file named packageName + "_preferences", which is the name
            // PreferenceManager.getDefaultSharedPreferences uses. Values stored here are therefore
            // the same ones default-preferences code sees; for a package com.example.app the file
            // is com.example.app_preferences.
            6 -> {
                val context = component.contextModule.context
                context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
            }

            // Delegates to billingRepositoryImpl and returns its value cast to BillingRepository.
            // Branch 26 does the same, so both bindings resolve to whatever that provider returns.
            7 -> {
                component.billingRepositoryImpl.get() as BillingRepository
            }

            // Builds BillingRepository from ten collaborators, passing mainHolder before the IO
            // dispatcher. The applicationScope provider supplies the scope, and
            // appLifecycleObserver supplies the launcher it is registered with.
            8 -> {
                val securityProvider = component.security.get() as ErrorReporter
                val sharedPreferences = component.sharedPreferences.get() as SharedPreferences
                val localBillingDb = component.localCacheBillingClient.get() as LocalBillingDb
                val analyticsManager = component.analyticsManager.get() as SingleJobLauncher
                val remoteConfig = component.remoteConfig.get() as RemoteConfig
                val navigationManager = component.navigationManager.get() as NavigationManager
                val context = component.contextModule.context
                val coroutineScope = component.applicationScope.get() as CoroutineScope
                val dispatcher = AppDispatchers.mainHolder
                ProvidesPreconditions.checkNotNullFromProvides(dispatcher)
                val dispatcher2 = DispatcherProvider.ioDispatcher()
                val applicationLifecycleObserver = component.appLifecycleObserver.get() as ConnectivityLauncher
                val billingRepository = BillingRepository(
                    securityProvider, sharedPreferences, localBillingDb, analyticsManager, remoteConfig,
                    navigationManager, context, coroutineScope, dispatcher, dispatcher2
                )
                // Registration happens before the repository is returned, so callers of this
                // branch never receive an instance that has not been passed to observeLifecycle.
                applicationLifecycleObserver.observeLifecycle(billingRepository)
                billingRepository
            }

            9 -> {
                val adsTracker = component.adsTracker.get() as AdsTracker
                ErrorReporter(adsTracker)
            }

            // AdsTracker is given the SingleJobLauncher read from adsInitializationWrapper, along
            // with the application scope and the IO dispatcher.
            10 -> {
                val coroutineScope = component.applicationScope.get() as CoroutineScope
                val dispatcher = DispatcherProvider.ioDispatcher()
                val singleJobLauncher = component.adsInitializationWrapper.get() as SingleJobLauncher
                AdsTracker(coroutineScope, dispatcher, singleJobLauncher)
            }

            // Creates a new SingleJobLauncher and passes it, with the IO dispatcher and the
            // launcher from firebaseAppInitializationWrapper, to CrashlyticsEnableLauncher inside
            // the block given to CoroutineBuilders.launchJob. The same launcher object is then
            // returned, so whoever receives it holds the instance the enable step was given.
            11 -> {
                val firebaseAppInitializationWrapper = component.firebaseAppInitializationWrapper.get() as SingleJobLauncher
                val coroutineScope = component.applicationScope.get() as CoroutineScope
                val dispatcher = DispatcherProvider.ioDispatcher()
                val singleJobLauncher2 = SingleJobLauncher()
                // CrashlyticsEnableLauncher is constructed inside the lambda, so it is created
                // only when launchJob runs the block, not during get() itself.
                CoroutineBuilders.launchJob(coroutineScope, null, null, { CrashlyticsEnableLauncher(singleJobLauncher2, dispatcher, firebaseAppInitializationWrapper).enable() }, 3)
                singleJobLauncher2
            }

            // Follows the same pattern as branch 11. A new SingleJobLauncher goes to InitCoroutine
            // with the IO dispatcher and the application context, initialize() runs inside the
            // launched block, and the launcher is returned.
            12 -> {
                val context = component.contextModule.context
                val coroutineScope = component.applicationScope.get() as CoroutineScope
                val dispatcher = DispatcherProvider.ioDispatcher()
                val singleJobLauncher = SingleJobLauncher()
                CoroutineBuilders.launchJob(coroutineScope, null, null, { InitCoroutine(singleJobLauncher, dispatcher, context).initialize() }, 3)
                singleJobLauncher
            }

            // Branches 13 and 30 open the same private preferences file by the same literal name.
            // Android hands out one SharedPreferences object per name within a process, so both
            // bindings see the same stored values.
            13 -> {
                component.contextModule.context.getSharedPreferences(
                    "com.soft24hours.directorys.medical.diseasemulti.free.settings.premium_bay_worker",
                    Context.MODE_PRIVATE
                )
            }

            // Builds the LocalBillingDb database under the file name purchase_db. No migrations,
            // callbacks or executors are added in this branch.
            14 -> {
                CollectionUtils.databaseBuilder(component.contextModule.context, LocalBillingDb::class.java, "purchase_db").build()
            }

            // Follows the launcher pattern of branch 11, with one difference: a
            // FirebaseAnalyticsInitializer object is passed to launchJob instead of a lambda. It
            // is therefore constructed immediately during get(), and all its collaborators are
            // resolved before launchJob is called. These include the application scope,
            // AppPreferences and DatabaseProvider, and its last argument is null.
            15 -> {
                val firebaseAppInitializationWrapper = component.firebaseAppInitializationWrapper.get() as SingleJobLauncher
                val launcher = component.firebaseAnalytics.get() as SingleJobLauncher
                val coroutineScope = component.applicationScope.get() as CoroutineScope
                val dispatcher = DispatcherProvider.ioDispatcher()
                val databaseProvider = component.databaseProvider.get() as DatabaseProvider
                val appPreferences = component.appPreferences.get() as AppPreferences
                val singleJobLauncher3 = SingleJobLauncher()
                CoroutineBuilders.launchJob(
                    coroutineScope, null, null, FirebaseAnalyticsInitializer(
                        singleJobLauncher3, dispatcher, firebaseAppInitializationWrapper, launcher, coroutineScope,
                        appPreferences, databaseProvider, null
                    ), 3
                )
                singleJobLauncher3
            }

            // Same launcher pattern as branch 11. FirebaseAnalyticsSetup is built inside the
            // lambda with the new launcher, the IO dispatcher, the
            // firebaseAppInitializationWrapper launcher and the context, and setup() is called
            // there.
            16 -> {
                val context = component.contextModule.context
                val firebaseAppInitializationWrapper = component.firebaseAppInitializationWrapper.get() as SingleJobLauncher
                val coroutineScope = component.applicationScope.get() as CoroutineScope
                val dispatcher = DispatcherProvider.ioDispatcher()
                val singleJobLauncher4 = SingleJobLauncher()
                CoroutineBuilders.launchJob(coroutineScope, null, null, { FirebaseAnalyticsSetup(singleJobLauncher4, dispatcher, firebaseAppInitializationWrapper, context).setup() }, 3)
                singleJobLauncher4
            }

            // Builds the class imported as DatabaseProviderImpl, which is FtsDatabaseManager. Its
            // Int argument comes from the databaseVersion provider, and its LanguageSyncObserver
            // comes from the featuresManager provider.
            17 -> {
                val appSettings = component.contextWrapper.get() as AppSettings
                val ioDispatcher = DispatcherProvider.ioDispatcher()
                val intValue = component.databaseVersion.get() as Int
                val appPreferences = component.appPreferences.get() as AppPreferences
                val languageSyncObserverProvider = component.featuresManager.get() as LanguageSyncObserver
                val coroutineScope = component.applicationScope.get() as CoroutineScope
                DatabaseProviderImpl(appSettings, ioDispatcher, intValue, appPreferences, languageSyncObserverProvider, coroutineScope)
            }

            18 -> {
                val context = component.contextModule.context
                val coroutineScope = component.applicationScope.get() as CoroutineScope
                val dispatcher = DispatcherProvider.ioDispatcher()
                val appPreferences = component.appPreferences.get() as AppPreferences
                AppSettings(context, coroutineScope, dispatcher, appPreferences)
            }

            // Returns the Int constant 27, boxed, through the Provider<Any> interface.
            19 -> {
                27
            }

            // LanguageSyncObserver is built from the context, preferences, LocalizedStrings, the
            // ModuleInstaller read from splitManager and the IO dispatcher. It is then registered
            // through observeLifecycle before being returned, following the same order as branches
            // 1 and 8.
            20 -> {
                val context = component.contextModule.context
                val appPreferences = component.appPreferences.get() as AppPreferences
                val localizedStrings = component.remoteStrings.get() as LocalizedStrings
                val splitInstall = component.splitManager.get() as ModuleInstaller
                val dispatcher = DispatcherProvider.ioDispatcher()
                val appLifecycleObserver = component.appLifecycleObserver.get() as ConnectivityLauncher
                val languageSyncObserver = LanguageSyncObserver(context, appPreferences, localizedStrings, splitInstall, dispatcher)
                appLifecycleObserver.observeLifecycle(languageSyncObserver)
                languageSyncObserver
            }

            21 -> {
                val adsTracker = component.adsTracker.get() as AdsTracker
                val appSettings = component.contextWrapper.get() as AppSettings
                val appPreferences = component.appPreferences.get() as AppPreferences
                LocalizedStrings(adsTracker, appSettings, appPreferences)
            }

            // SplitInstallManagerFactory.create from the Play Core split-install library produces
            // a SplitInstallManager, which this file imports as ModuleInstaller. The context is
            // taken from AppSettings.contextHolder rather than from contextModule, so this branch
            // depends on the contextWrapper provider.
            22 -> {
                val appSettings = component.contextWrapper.get() as AppSettings
                val context = appSettings.contextHolder.context
                SplitInstallManagerFactory.create(context)
            }

            // RemoteConfigRepository takes ten arguments, ending with a RemoteConfigDefaults
            // created fresh on every call. The IO dispatcher is passed before the null-checked
            // main holder.
            23 -> {
                val firebaseRemoteConfigInitializationWrapper =
                    component.firebaseRemoteConfigInitializationWrapper.get() as SingleJobLauncher
                val adsTracker = component.adsTracker.get() as AdsTracker
                val appPreferences = component.appPreferences.get() as AppPreferences
                val networkStateMonitorProvider = component.connectivityRepository.get() as NetworkStateMonitor
                val localizedStrings = component.remoteStrings.get() as LocalizedStrings
                val context = component.contextModule.context
                val ioDispatcher = DispatcherProvider.ioDispatcher()
                val mainDispatcher = AppDispatchers.mainHolder
                ProvidesPreconditions.checkNotNullFromProvides(mainDispatcher)
                val coroutineScope = component.applicationScope.get() as CoroutineScope
                RemoteConfigRepository(
                    firebaseRemoteConfigInitializationWrapper, adsTracker, appPreferences, networkStateMonitorProvider,
                    localizedStrings, context, ioDispatcher, mainDispatcher, coroutineScope, RemoteConfigDefaults()
                )
            }

            // Same launcher pattern as branch 11. The top-level launchConfig function runs inside
            // the launched block with the new launcher, the IO dispatcher and the
            // firebaseAppInitializationWrapper launcher.
            24 -> {
                val firebaseAppInitializationWrapper = component.firebaseAppInitializationWrapper.get() as SingleJobLauncher
                val coroutineScope = component.applicationScope.get() as CoroutineScope
                val dispatcher = DispatcherProvider.ioDispatcher()
                val singleJobLauncher5 = SingleJobLauncher()
                CoroutineBuilders.launchJob(
                    coroutineScope, null, null,
                    { launchConfig(singleJobLauncher5, dispatcher, firebaseAppInitializationWrapper) }, 3
                )
                singleJobLauncher5
            }

            // Builds the route table handed to NavigationManager. Ten string keys each map to a
            // ScreenProvider: several ScreenKindProvider and RecognitionScreenHolder instances
            // told apart only by their Int argument, plus one SettingsModule. NavigationManager
            // also receives both main dispatchers.
            25 -> {
                val dispatcher = DispatcherProvider.mainDispatcher()
                val mainHolder = AppDispatchers.mainHolder
                ProvidesPreconditions.checkNotNullFromProvides(mainHolder)
                // The builder is sized for the ten routes added below.
                val arrayMapBuilder = ArrayMapBuilder.newMapBuilder<String, ScreenProvider>(10)
                arrayMapBuilder.put("androidFuncApi", ScreenKindProvider(5))
                arrayMapBuilder.put("collection", ScreenKindProvider(0))
                arrayMapBuilder.put("detail", ScreenKindProvider(1))
                arrayMapBuilder.put("explore", ScreenKindProvider(2))
                arrayMapBuilder.put("growth", ScreenKindProvider(3))
                arrayMapBuilder.put("photo_recognition", RecognitionScreenHolder(0))
                arrayMapBuilder.put("premium", ScreenKindProvider(4))
                arrayMapBuilder.put("qa_service", RecognitionScreenHolder(1))
                arrayMapBuilder.put("search", RecognitionScreenHolder(2))
                arrayMapBuilder.put("settings", SettingsModule())
                // A key put twice would keep only the later value, so every route string added
                // above must be distinct.
                val m: Map<String, ScreenProvider> = arrayMapBuilder.build()
                NavigationManager(dispatcher, mainHolder, m)
            }

            // Same as branch 7: returns the value of billingRepositoryImpl cast to
            // BillingRepository.
            26 -> {
                component.billingRepositoryImpl.get() as BillingRepository
            }

            27 -> {
                val appPreferences = component.appPreferences.get() as AppPreferences
                val dispatcher = DispatcherProvider.ioDispatcher()
                LinksStore(appPreferences, dispatcher)
            }

            // ConsentManager2 reads its preferences from staticDataSharedPreferences, the same
            // provider branch 5 uses. It receives the null-checked main holder before the IO
            // dispatcher.
            28 -> {
                val mainHolder = AppDispatchers.mainHolder
                ProvidesPreconditions.checkNotNullFromProvides(mainHolder)
                ConsentManager2(
                    component.premiumBillingRepository.get() as BillingRepository,
                    component.staticDataSharedPreferences.get() as SharedPreferences,
                    component.contextWrapper.get() as AppSettings,
                    component.analyticsManager.get() as SingleJobLauncher,
                    component.applicationScope.get() as CoroutineScope,
                    mainHolder,
                    DispatcherProvider.ioDispatcher()
                )
            }

            // RewardedDialogPrefs receives two BillingRepository values, one from
            // premiumBillingRepository and one from billingRepository. Its SharedPreferences come
            // from premiumBayWorkerSharedPreferences.
            29 -> {
                RewardedDialogPrefs(
                    component.premiumBayWorkerSharedPreferences.get() as SharedPreferences,
                    component.appPreferences.get() as AppPreferences,
                    component.premiumBillingRepository.get() as BillingRepository,
                    component.remoteConfig.get() as RemoteConfig,
                    component.navigationManager.get() as NavigationManager,
                    component.billingRepository.get() as BillingRepository,
                    component.applicationScope.get() as CoroutineScope,
                    DispatcherProvider.ioDispatcher()
                )
            }

            // Same file name and mode as branch 13, so both return the same preferences.
            30 -> {
                component.contextModule
                    .context.getSharedPreferences("com.soft24hours.directorys.medical.diseasemulti.free.settings.premium_bay_worker", Context.MODE_PRIVATE)
            }

            // ComponentProviderInjector receives this provider object, and through its public
            // component field it can reach every binding used here.
            31 -> ComponentProviderInjector(this)

            // PictogramSelector takes the UserProfileRepository and DatabaseProvider bindings, the
            // IO dispatcher, the null-checked main holder and the application scope.
            32 -> {
                val mainHolder = AppDispatchers.mainHolder
                ProvidesPreconditions.checkNotNullFromProvides(mainHolder)
                PictogramSelector(
                    component.userProfileRepository.get() as UserProfileRepository, component.databaseProvider.get() as DatabaseProvider,
                    DispatcherProvider.ioDispatcher(), mainHolder, component.applicationScope.get() as CoroutineScope
                )
            }

            33 -> {
                UserProfileRepository(
                    component.databaseProvider.get() as DatabaseProvider,
                    component.applicationScope.get() as CoroutineScope,
                    DispatcherProvider.ioDispatcher()
                )
            }

            34 -> {
                SearchRepository(
                    component.contextModule.context, component.connectivityRepository.get() as NetworkStateMonitor,
                    component.remoteConfig.get() as RemoteConfig, component.remoteStrings.get() as LocalizedStrings
                )
            }

            35 -> HttpClientFactory()

            // Builds the database stored as collection_database and attaches a DatabaseCallback
            // before build. Queries run on QueryExecutor(1), and transactions run on a newly
            // created single-thread executor, so transactions from this instance execute one at a
            // time. Each call to this branch creates its own executor and database object.
            36 -> {
                val context = component.contextModule.context
                val builder = CollectionUtils.databaseBuilder(context, CollectionDatabase::class.java, "collection_database")
                val callback = DatabaseCallback()
                builder.addCallback(callback)
                val directExecutor = QueryExecutor(1)
                val unboundedThreadPool = Executors.newSingleThreadExecutor()
                builder.setQueryExecutor(directExecutor)
                builder.setTransactionExecutor(unboundedThreadPool)
                builder.build() as CollectionDatabase
            }

            // NotificationWorkerFactory receives this provider object, like branch 31.
            37 -> NotificationWorkerFactory(this)

            38 -> {
                ArticleLoader(
                    component.contextModule.context, component.remoteConfig.get() as RemoteConfig,
                    component.remoteStrings.get() as LocalizedStrings, component.databaseProvider.get() as DatabaseProvider,
                    component.featuresManager.get() as LanguageSyncObserver, DispatcherProvider.ioDispatcher(),
                    component.appPreferences.get() as AppPreferences
                )
            }

            // The two FeedbackRepository types meet here: dalriDexRepository yields
            // dalridex.FeedbackRepository, and feedbackRepository yields
            // app.data.range.FeedbackRepository, imported as QaRepository.
            39 -> {
                DefaultCollectionRepository(
                    DispatcherProvider.ioDispatcher(), component.contextModule.context, component.applicationScope.get() as CoroutineScope,
                    component.remoteConfig.get() as RemoteConfig, component.articleLoader.get() as ArticleLoader,
                    component.dalriDexRepository.get() as FeedbackRepository, component.feedbackRepository.get() as QaRepository,
                    component.collectionDatabase.get() as CollectionDatabase, component.collectionItemsSource.get() as CollectionItemsSource
                )
            }

            // The three DAOs come from three separate dalriDexDatabase get() calls, and each is
            // null-checked before use. The constructor order is auth, remote source, the three
            // DAOs, then the remaining collaborators, with the IO dispatcher before mainHolder.
            40 -> {
                val authTokenManager = component.authTokenManager.get() as AuthTokenManager
                val dalriDexRemoteSource = component.dalriDexRemoteSource.get() as PhotoRecognitionRemoteSource
                val dalriDexDao = (component.dalriDexDatabase.get() as DalriDexDatabase).getDalriDexDao()
                ProvidesPreconditions.checkNotNullFromProvides(dalriDexDao)
                val entityClassificationDao = (component.dalriDexDatabase.get() as DalriDexDatabase).getEntityClassificationDao()
                ProvidesPreconditions.checkNotNullFromProvides(entityClassificationDao)
                val userFeedbackDao = (component.dalriDexDatabase.get() as DalriDexDatabase).getUserFeedbackDao()
                ProvidesPreconditions.checkNotNullFromProvides(userFeedbackDao)
                val appPreferences = component.appPreferences.get() as AppPreferences
                val articleLoader = component.articleLoader.get() as ArticleLoader
                val remoteConfig = component.remoteConfig.get() as RemoteConfig
                val localizedStrings = component.remoteStrings.get() as LocalizedStrings
                val premiumBillingRepository = component.premiumBillingRepository.get() as BillingRepository
                val classificationUiMapper = component.classificationUiMapper.get() as ClassificationUiMapper
                val context = component.contextModule.context
                val ioDispatcher = DispatcherProvider.ioDispatcher()
                val mainHolder = AppDispatchers.mainHolder
                ProvidesPreconditions.checkNotNullFromProvides(mainHolder)
                FeedbackRepository(
                    authTokenManager,
                    dalriDexRemoteSource,
                    dalriDexDao,
                    entityClassificationDao,
                    userFeedbackDao,
                    appPreferences,
                    articleLoader,
                    remoteConfig,
                    localizedStrings,
                    premiumBillingRepository,
                    classificationUiMapper,
                    context,
                    ioDispatcher,
                    mainHolder
                )
            }

            // AuthTokenManager is the auth dependency read by branches 40 and 45 through the
            // authTokenManager provider.
            41 -> {
                AuthTokenManager(
                    component.contextModule.context, component.applicationScope.get() as CoroutineScope,
                    DispatcherProvider.ioDispatcher(), component.remoteStrings.get() as LocalizedStrings,
                    component.remoteConfig.get() as RemoteConfig, component.articleLoader.get() as ArticleLoader,
                    component.appPreferences.get() as AppPreferences
                )
            }

            42 -> {
                PhotoRecognitionRemoteSource(component.remoteConfig.get() as RemoteConfig, component.remoteStrings.get() as LocalizedStrings)
            }

            // The database is opened as photo_recognition_database with
            // DalriDexMigrations.migrations added. A stored database at an older schema version
            // needs a matching migration in that list to open.
            43 -> {
                val builder = CollectionUtils.databaseBuilder(component.contextModule.context, DalriDexDatabase::class.java, "photo_recognition_database")
                builder.addMigrations(DalriDexMigrations.migrations)
                builder.build() as DalriDexDatabase
            }

            44 -> {
                ClassificationUiMapper(component.remoteStrings.get() as LocalizedStrings)
            }

            // The QA DAO is read from the qaDatabase binding and null-checked. The repository
            // built here is the class imported as QaRepository, not dalridex.FeedbackRepository.
            45 -> {
                val authTokenManager = component.authTokenManager.get() as AuthTokenManager
                val apiServiceFactory = component.apiServiceFactory.get() as ApiServiceFactory
                val qaDao = (component.qaDatabase.get() as QAWithCitationDatabase).getQaDao()
                ProvidesPreconditions.checkNotNullFromProvides(qaDao)
                QaRepository(
                    authTokenManager,
                    apiServiceFactory,
                    qaDao,
                    DispatcherProvider.ioDispatcher(),
                    component.remoteConfig.get() as RemoteConfig,
                    component.remoteStrings.get() as LocalizedStrings,
                    component.premiumBillingRepository.get() as BillingRepository,
                    component.qaMapper.get() as QaMapper,
                    component.appPreferences.get() as AppPreferences
                )
            }

            46 -> {
                ApiServiceFactory(component.remoteConfig.get() as RemoteConfig, component.remoteStrings.get() as LocalizedStrings)
            }

            // Opened as qa_with_citations_database with QaWithCitationMigrations.migrations, in
            // the same pattern as branch 43.
            47 -> {
                val builder = CollectionUtils.databaseBuilder(component.contextModule.context, QAWithCitationDatabase::class.java, "qa_with_citations_database")
                builder.addMigrations(QaWithCitationMigrations.migrations)
                builder.build() as QAWithCitationDatabase
            }

            48 -> {
                QaMapper(component.remoteStrings.get() as LocalizedStrings, component.articleLoader.get() as ArticleLoader)
            }

            49 -> {
                CollectionItemsSource(component.remoteStrings.get() as LocalizedStrings)
            }

            // InitialDataSyncDependencies receives the PictogramSelector binding and the
            // DatabaseProvider alongside the application context, scope and IO dispatcher.
            50 -> {
                InitialDataSyncDependencies(
                    component.contextModule.context,
                    component.applicationScope.get() as CoroutineScope,
                    DispatcherProvider.ioDispatcher(),
                    component.pictogramSelector.get() as PictogramSelector,
                    component.databaseProvider.get() as DatabaseProvider
                )
            }

            // PremiumPackManager combines preferences, remote config, the analyticsManager
            // launcher and the connectivity monitor with the context, scope and IO dispatcher.
            51 -> {
                PremiumPackManager(
                    component.appPreferences.get() as AppPreferences, component.remoteConfig.get() as RemoteConfig,
                    component.analyticsManager.get() as SingleJobLauncher, component.connectivityRepository.get() as NetworkStateMonitor,
                    component.contextModule.context, component.applicationScope.get() as CoroutineScope, DispatcherProvider.ioDispatcher()
                )
            }

            // RatePromptManager is built only from other bindings: navigation, the premium billing
            // repository, ExploreRepository and RateDialogChecker.
            52 -> {
                RatePromptManager(
                    component.navigationManager.get() as NavigationManager,
                    component.premiumBillingRepository.get() as BillingRepository,
                    component.exploreRepository.get() as ExploreRepository,
                    component.rateDialogChecker.get() as RateDialogChecker
                )
            }

            53 -> {
                ExploreRepository(component.appPreferences.get() as AppPreferences, component.remoteConfig.get() as RemoteConfig)
            }

            // RateDialogChecker reads the sharedPreferences binding, the same one
            // BillingRepository receives in branch 8, together with billing, preferences, remote
            // config, scope and the IO dispatcher.
            54 -> {
                RateDialogChecker(
                    component.sharedPreferences.get() as SharedPreferences,
                    component.premiumBillingRepository.get() as BillingRepository,
                    component.appPreferences.get() as AppPreferences,
                    component.remoteConfig.get() as RemoteConfig,
                    component.applicationScope.get() as CoroutineScope,
                    DispatcherProvider.ioDispatcher()
                )
            }

            // RecommendationNotificationScheduler is built here from the application context
            // rather than read from the component, so each NotificationSetup gets its own
            // scheduler.
            55 -> {
                NotificationSetup(
                    component.contextModule.context, component.articleLoader.get() as ArticleLoader,
                    component.navigationManager.get() as NavigationManager,
                    RecommendationNotificationScheduler(component.contextModule.context)
                )
            }

            else -> throw AssertionError(factoryIndex)
        }
    }
}
