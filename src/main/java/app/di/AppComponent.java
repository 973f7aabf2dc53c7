package app.di;

import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.internal.DoubleCheck;
import dagger.internal.SingleCheck;
import javax.inject.Provider;

import adsentry.AdsComponent;
import app.ads2.AdsManager;
import app.article2.ArticleLoader;
import app.billing.BillingRepository;
import app.collection.repository.CollectionRepository;
import app.initialdata.InitialDataSyncDependencies;
import app.navigation.NavigationManager;
import app.pack.PremiumPackManager;
import app.prefs.AppPreferences;
import app.strings.LocalizedStrings;
import billingentry.BillingComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.internal.GeneratedComponent;
import dataentry.CollectionComponent;
import dataentry.InitialDataComponent;
import dataentry.RepositoryComponent;
import di.AppPreferencesEntryPoint;
import entrypoints.NavigationEntryPoint;
import java.util.Collections;
import java.util.Set;
import remoteconfig.RemoteConfig;
import startupentry.ConfigComponent;
import startupentry.PackComponent;

/**
 * Application-wide component holding the singleton providers.
 */
public final class AppComponent implements AppPreferencesEntryPoint,
	NavigationEntryPoint,
	ConfigComponent,
	PackComponent,
	AdsComponent,
	BillingComponent,
	RepositoryComponent,
	CollectionComponent,
	InitialDataComponent,
	FragmentGetContextFix.FragmentGetContextFixEntryPoint,
	HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
	GeneratedComponent {

	public final AppComponent self;
	public final ApplicationContextModule contextModule;
	public final Provider coroutineExceptionHandler;
	public final Provider applicationScope;
	public final Provider appLifecycleObserver;
	public final Provider connectivityRepository;
	public final Provider staticDataSharedPreferences;
	public final Provider appPreferences;
	public final Provider firebaseAppInitializationWrapper;
	public final Provider adsInitializationWrapper;
	public final Provider adsTracker;
	public final Provider security;
	public final Provider sharedPreferences;
	public final Provider localCacheBillingClient;
	public final Provider firebaseAnalytics;
	public final Provider contextWrapper;
	public final Provider databaseVersion;
	public final Provider remoteStrings;
	public final Provider splitManager;
	public final Provider featuresManager;
	public final Provider databaseProvider;
	public final Provider analyticsManager;
	public final Provider firebaseRemoteConfigInitializationWrapper;
	public final Provider remoteConfig;
	public final Provider navigationManager;
	public final Provider billingRepositoryImpl;
	public final FilterParameterType billingRepository;
	public final FilterParameterType premiumBillingRepository;
	public final Provider linksStore;
	public final Provider consentManager;
	public final Provider premiumBayWorkerSharedPreferences;
	public final Provider premiumBayWorker;
	public final Provider adsManager;
	public final Provider userProfileRepository;
	public final Provider pictogramSelector;
	public final Provider searchRepository;
	public final Provider httpClientFactory;
	public final Provider collectionDatabase;
	public final Provider initialDataSyncProvider;
	public final Provider articleLoader;
	public final Provider notificationRecommendationProvider;
	public final Provider authTokenManager;
	public final Provider dalriDexRemoteSource;
	public final Provider dalriDexDatabase;
	public final Provider classificationUiMapper;
	public final Provider dalriDexRepository;
	public final Provider apiServiceFactory;
	public final Provider qaDatabase;
	public final Provider qaMapper;
	public final Provider feedbackRepository;
	public final Provider collectionItemsSource;
	public final Provider collectionRepository;
	public final Provider initialDataSyncDependencies;
	public final Provider premiumPackManager;
	public final Provider exploreRepository;
	public final Provider rateDialogChecker;
	public final Provider ratePromptManager;
	public final Provider notificationSetup;

	/**
	 * Each provider is given this while later fields are still null, so resolving any provider
	 * inside this constructor could see unset fields. The integer is an id unrelated to field
	 * order: providerD gets 4 and providerG gets 1. The ids 0 to 55 are each used exactly once, so
	 * a new provider needs 56.
	 */
	public AppComponent(ApplicationContextModule contextModule) {
		this.self = this;
		this.contextModule = contextModule;
		this.coroutineExceptionHandler = DoubleCheck.provider(new FilterParameterType(this, 4));
		this.applicationScope = DoubleCheck.provider(new FilterParameterType(this, 3));
		this.appLifecycleObserver = DoubleCheck.provider(new FilterParameterType(this, 2));
		this.connectivityRepository = DoubleCheck.provider(new FilterParameterType(this, 1));
		this.staticDataSharedPreferences = DoubleCheck.provider(new FilterParameterType(this, 6));
		this.appPreferences = DoubleCheck.provider(new FilterParameterType(this, 5));
		this.firebaseAppInitializationWrapper = DoubleCheck.provider(new FilterParameterType(this, 12));
		this.adsInitializationWrapper = DoubleCheck.provider(new FilterParameterType(this, 11));
		this.adsTracker = DoubleCheck.provider(new FilterParameterType(this, 10));
		this.security = DoubleCheck.provider(new FilterParameterType(this, 9));
		this.sharedPreferences = DoubleCheck.provider(new FilterParameterType(this, 13));
		this.localCacheBillingClient = DoubleCheck.provider(new FilterParameterType(this, 14));
		this.firebaseAnalytics = DoubleCheck.provider(new FilterParameterType(this, 16));
		this.contextWrapper = DoubleCheck.provider(new FilterParameterType(this, 18));
		this.databaseVersion = DoubleCheck.provider(new FilterParameterType(this, 19));
		this.remoteStrings = DoubleCheck.provider(new FilterParameterType(this, 21));
		this.splitManager = DoubleCheck.provider(new FilterParameterType(this, 22));
		this.featuresManager = DoubleCheck.provider(new FilterParameterType(this, 20));
		this.databaseProvider = DoubleCheck.provider(new FilterParameterType(this, 17));
		this.analyticsManager = DoubleCheck.provider(new FilterParameterType(this, 15));
		this.firebaseRemoteConfigInitializationWrapper = DoubleCheck.provider(new FilterParameterType(this, 24));
		this.remoteConfig = DoubleCheck.provider(new FilterParameterType(this, 23));
		this.navigationManager = DoubleCheck.provider(new FilterParameterType(this, 25));
		this.billingRepositoryImpl = DoubleCheck.provider(new FilterParameterType(this, 8));
		// These two are stored as plain FilterParameterType objects, wrapped by neither V_2.w nor
		// qa.a_2.b, so get goes straight to them.
		this.billingRepository = new FilterParameterType(this, 7);
		this.premiumBillingRepository = new FilterParameterType(this, 26);
		this.linksStore = DoubleCheck.provider(new FilterParameterType(this, 27));
		this.consentManager = DoubleCheck.provider(new FilterParameterType(this, 28));
		this.premiumBayWorkerSharedPreferences = DoubleCheck.provider(new FilterParameterType(this, 30));
		this.premiumBayWorker = DoubleCheck.provider(new FilterParameterType(this, 29));
		this.adsManager = DoubleCheck.provider(new FilterParameterType(this, 0));
		this.userProfileRepository = DoubleCheck.provider(new FilterParameterType(this, 33));
		this.pictogramSelector = DoubleCheck.provider(new FilterParameterType(this, 32));
		this.searchRepository = DoubleCheck.provider(new FilterParameterType(this, 34));
		this.httpClientFactory = DoubleCheck.provider(new FilterParameterType(this, 35));
		this.collectionDatabase = DoubleCheck.provider(new FilterParameterType(this, 36));
		// Holder that starts out uninitialized and wraps the given source.
		FilterParameterType source = new FilterParameterType(this, 31);
		this.initialDataSyncProvider = SingleCheck.provider(source);
		// articleLoader is wrapped with qa.a_2.b rather than V_2.w, as are providerU2, providerY2,
		// collectionRepository, providerB0 and providerG0.
		this.articleLoader = DoubleCheck.provider(new FilterParameterType(this, 38));
		FilterParameterType classificationSource = new FilterParameterType(this, 37);
		// Built the same way as initialDataSyncProvider, with id 37 as its source.
		this.notificationRecommendationProvider = SingleCheck.provider(classificationSource);
		this.authTokenManager = DoubleCheck.provider(new FilterParameterType(this, 41));
		this.dalriDexRemoteSource = DoubleCheck.provider(new FilterParameterType(this, 42));
		this.dalriDexDatabase = DoubleCheck.provider(new FilterParameterType(this, 43));
		this.classificationUiMapper = DoubleCheck.provider(new FilterParameterType(this, 44));
		this.dalriDexRepository = DoubleCheck.provider(new FilterParameterType(this, 40));
		this.apiServiceFactory = DoubleCheck.provider(new FilterParameterType(this, 46));
		this.qaDatabase = DoubleCheck.provider(new FilterParameterType(this, 47));
		this.qaMapper = DoubleCheck.provider(new FilterParameterType(this, 48));
		this.feedbackRepository = DoubleCheck.provider(new FilterParameterType(this, 45));
		this.collectionItemsSource = DoubleCheck.provider(new FilterParameterType(this, 49));
		this.collectionRepository = DoubleCheck.provider(new FilterParameterType(this, 39));
		this.initialDataSyncDependencies = DoubleCheck.provider(new FilterParameterType(this, 50));
		this.premiumPackManager = DoubleCheck.provider(new FilterParameterType(this, 51));
		this.exploreRepository = DoubleCheck.provider(new FilterParameterType(this, 53));
		this.rateDialogChecker = DoubleCheck.provider(new FilterParameterType(this, 54));
		this.ratePromptManager = DoubleCheck.provider(new FilterParameterType(this, 52));
		this.notificationSetup = DoubleCheck.provider(new FilterParameterType(this, 55));
	}

	/**
	 * Reads through the preferences provider on every call instead of keeping its own reference.
	 */
	public final LocalizedStrings a() {
		return (LocalizedStrings) this.remoteStrings.get();
	}

	@Override
	public AppPreferences appPreferences() {
		return (AppPreferences) this.appPreferences.get();
	}

	@Override
	public NavigationManager navigationManager() {
		return (NavigationManager) this.navigationManager.get();
	}

	@Override
	public Provider<RemoteConfig> getRemoteConfigRepository() {
		return (Provider<RemoteConfig>) (Provider) this.remoteConfig;
	}

	@Override
	public Provider<PremiumPackManager> getPremiumPackManager() {
		return (Provider<PremiumPackManager>) (Provider) this.premiumPackManager;
	}

	@Override
	public Provider<AdsManager> getAdsManager() {
		return (Provider<AdsManager>) (Provider) this.adsManager;
	}

	@Override
	public Provider<BillingRepository> getBillingRepository() {
		return (Provider<BillingRepository>) (Provider) this.billingRepository;
	}

	@Override
	public Provider<ArticleLoader> getRepository() {
		return (Provider<ArticleLoader>) (Provider) this.articleLoader;
	}

	@Override
	public Provider<CollectionRepository> getCollectionRepository() {
		return (Provider<CollectionRepository>) (Provider) this.collectionRepository;
	}

	@Override
	public Provider<InitialDataSyncDependencies> getInitialDataDependencies() {
		return (Provider<InitialDataSyncDependencies>) (Provider) this.initialDataSyncDependencies;
	}

	/**
	 * The fragment getContext fix stays on: no flag disables it.
	 */
	@Override
	public Set<Boolean> getDisableFragmentGetContextFix() {
		return Collections.emptySet();
	}

	@Override
	public ActivityRetainedComponentBuilder retainedComponentBuilder() {
		return new RetainedComponentBuilder(this);
	}
}
