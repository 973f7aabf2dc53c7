/*
 * Builds the Hilt view models for one ScopeComponent2. get switches on the index fixed at
 * construction and returns a new view model on every call, with no caching of its own.
 * Dependencies mostly come from the app component's caching providers, so view models share those
 * instances. Dispatchers come from DispatcherProvider or Dispatchers, and the SavedStateHandle
 * comes from the ScopeComponent2. Some dependencies are passed as dagger Lazy wrappers, so they
 * are built only when the view model first asks for them. ScopeComponent2 creates one
 * ProviderFactory for each index from 0 to 21 and maps view model class names to them.
 */
package app.di;

import collection.edit.CollectionEditViewModel;

import kotlinx.coroutines.Dispatchers;

import app.article.DetailViewModel;

import app.linkpreview.LinkPreviewViewModel;

import app.billing.BillingRepository;

import app.categories.CategoriesViewModel;

import app.collections.ui.CollectionsViewModel;

import app.collection.items.CollectionItemsViewModel;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import app.collection.repository.DefaultCollectionRepository;

import app.ui.adaptive.MainViewModel;

import app.dalridex.ClassificationUiMapper;

import app.data.range.FeedbackRepository;

import kotlinx.coroutines.CoroutineDispatcher;
import app.data.option.CollectionItemsSource;
import app.flow.status.NotificationSetup;
import app.flow2.SingleJobLauncher;
import app.language.LanguageSyncObserver;
import app.navigation.NavigationManager;
import app.prefs.AppPreferences;
import app.strings.LocalizedStrings;
import appsettings.AppSettings;
import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dispatchers.DispatcherProvider;
import javax.inject.Provider;
import remoteconfig.RemoteConfig;

import dagger.internal.Preconditions;

import app.citations.ui.QuestionDetailViewModel;

import app.search.filter.SearchViewModel;

import app.ads2.AdsManager;

public final class ProviderFactory implements Provider {
	public final AppComponent appComponent;
	/**
	 * Supplies the SavedStateHandle through its lifecycleOwner field, and for index 0 also the app
	 * component.
	 */
	public final ScopeComponent2 scopeComponent;
	/**
	 * Valid values run from 0 to 21. Any other value is accepted here but throws AssertionError
	 * from get.
	 */
	public final int index;

	public ProviderFactory(AppComponent appComponent, ScopeComponent2 scopeComponent, int index) {
		this.appComponent = appComponent;
		this.scopeComponent = scopeComponent;
		this.index = index;
	}

	@Override
	public final Object get() {
		ScopeComponent2 scopeComponent = this.scopeComponent;
		AppComponent appComponent = this.appComponent;
		int index = this.index;
		// Each index selects the object to build.
		switch (index) {
			// Index 0 alone sets dependencies as fields after construction, and it reads them
			// through the scope component's app component instead of the one passed in. Four are
			// passed wrapped with DoubleCheck.lazy, while the job launcher is resolved now.
			case 0:
				{
					CoroutineDispatcher dispatcher = DispatcherProvider.ioDispatcher();
					CoroutineDispatcher backgroundDispatcher = Dispatchers.getDefault();
					// The dispatcher is checked for null before every hand-off; each case that
					// takes the default dispatcher repeats this step.
					Preconditions.checkNotNullFromProvides(backgroundDispatcher);
					MainViewModel viewModel = new MainViewModel(dispatcher, backgroundDispatcher);
					// ScopeComponent2 builds each ProviderFactory with its own appComponent, so
					// owner is the same object as the appComponent local.
					AppComponent owner = scopeComponent.appComponent;
					viewModel.setPrimaryManager(DoubleCheck.lazy(owner.premiumPackManager));
					viewModel.setConsentManager(DoubleCheck.lazy(owner.consentManager));
					viewModel.setConnectivityRepository(DoubleCheck.lazy(owner.connectivityRepository));
					viewModel.setAdsManager(DoubleCheck.lazy(owner.adsManager));
					viewModel.setAnalyticsManagerInitializationWrapper((SingleJobLauncher) owner.analyticsManager.get());
					return viewModel;
				}
			case 1:
				{
					CoroutineDispatcher backgroundDispatcher = Dispatchers.getDefault();
					Preconditions.checkNotNullFromProvides(backgroundDispatcher);
					// This is the data.range FeedbackRepository, not the dalridex one that case 9
					// uses.
					FeedbackRepository feedbackRepository = (FeedbackRepository) appComponent.feedbackRepository.get();
					// collectionRepository is cast to DefaultCollectionRepository here and in
					// every case that resolves it, although AppComponent exposes it as a
					// CollectionRepository provider. A binding of another implementation would
					// fail these casts.
					DefaultCollectionRepository collections = (DefaultCollectionRepository) appComponent.collectionRepository.get();
					LocalizedStrings remoteStrings = (LocalizedStrings) appComponent.remoteStrings.get();
					AppPreferences appPreferences = (AppPreferences) appComponent.appPreferences.get();
					NavigationManager navigation = (NavigationManager) appComponent.navigationManager.get();
					// premiumBillingRepository has no caching wrapper in AppComponent, so this get
					// goes straight to its FilterParameterType.
					BillingRepository billing = (BillingRepository) appComponent.premiumBillingRepository.get();
					// The class is named in full, as the citations package is otherwise not
					// imported here.
					return new app.citations.AddQuestionViewModel(backgroundDispatcher, feedbackRepository, collections, remoteStrings, appPreferences, navigation, billing);
				}
			case 2:
				{
					// The field is named lifecycleOwner but holds the SavedStateHandle given to
					// ScopeComponent2, so every view model built from one ScopeComponent2 receives
					// the same handle.
					SavedStateHandle savedStateHandle = scopeComponent.lifecycleOwner;
					NavigationManager navigation = (NavigationManager) appComponent.navigationManager.get();
					// articleLoader is passed wrapped with DoubleCheck.lazy instead of being resolved
					// here; cases 11, 12 and 17 do the same.
					Lazy lazyArticleLoader = DoubleCheck.lazy(appComponent.articleLoader);
					return new CategoriesViewModel(savedStateHandle, navigation, lazyArticleLoader);
				}
			case 3:
				{
					SavedStateHandle savedStateHandle = scopeComponent.lifecycleOwner;
					DefaultCollectionRepository collections = (DefaultCollectionRepository) appComponent.collectionRepository.get();
					LocalizedStrings remoteStrings = (LocalizedStrings) appComponent.remoteStrings.get();
					NavigationManager navigation = (NavigationManager) appComponent.navigationManager.get();
					return new CollectionEditViewModel(savedStateHandle, collections, remoteStrings, navigation);
				}
			case 4:
				{
					// Cases 0, 1, 4, 17, 18, 20 and 21 take no SavedStateHandle.
					NavigationManager navigation = (NavigationManager) appComponent.navigationManager.get();
					DefaultCollectionRepository collections = (DefaultCollectionRepository) appComponent.collectionRepository.get();
					CollectionItemsSource collectionItemsSource = (CollectionItemsSource) appComponent.collectionItemsSource.get();
					return new CollectionsViewModel(navigation, collections, collectionItemsSource);
				}
			case 5:
				{
					SavedStateHandle savedStateHandle = scopeComponent.lifecycleOwner;
					// The context comes from the app component's context module, not from any
					// activity, so it outlives a single screen.
					Context context = ContextModulesKt.getContext(appComponent.contextModule);
					CollectionItemsSource collectionItemsSource = (CollectionItemsSource) appComponent.collectionItemsSource.get();
					NavigationManager navigation = (NavigationManager) appComponent.navigationManager.get();
					LocalizedStrings remoteStrings = (LocalizedStrings) appComponent.remoteStrings.get();
					DefaultCollectionRepository collections = (DefaultCollectionRepository) appComponent.collectionRepository.get();
					return new CollectionItemsViewModel(savedStateHandle, context, collectionItemsSource, navigation, remoteStrings, collections);
				}
			case 6:
				{
					// The contextWrapper binding is consumed as AppSettings, and featuresManager
					// as LanguageSyncObserver; cases 7, 8 and 12 read featuresManager the same
					// way.
					AppSettings settings = (AppSettings) appComponent.contextWrapper.get();
					SavedStateHandle savedStateHandle = scopeComponent.lifecycleOwner;
					AppPreferences appPreferences = (AppPreferences) appComponent.appPreferences.get();
					LanguageSyncObserver languageSync = (LanguageSyncObserver) appComponent.featuresManager.get();
					LocalizedStrings remoteStrings = (LocalizedStrings) appComponent.remoteStrings.get();
					NavigationManager navigation = (NavigationManager) appComponent.navigationManager.get();
					return new app.language2.LanguageViewModel(settings, savedStateHandle, appPreferences, languageSync, remoteStrings, navigation);
				}
			case 7:
				{
					SavedStateHandle savedStateHandle = scopeComponent.lifecycleOwner;
					LanguageSyncObserver languageSync = (LanguageSyncObserver) appComponent.featuresManager.get();
					NavigationManager navigation = (NavigationManager) appComponent.navigationManager.get();
					return new app.dialog3.OfflineImagesViewModel(savedStateHandle, languageSync, navigation);
				}
			case 8:
				{
					SavedStateHandle savedStateHandle = scopeComponent.lifecycleOwner;
					Context context = ContextModulesKt.getContext(appComponent.contextModule);
					CoroutineDispatcher backgroundDispatcher = Dispatchers.getDefault();
					Preconditions.checkNotNullFromProvides(backgroundDispatcher);
					CoroutineDispatcher dispatcher = DispatcherProvider.ioDispatcher();
					LocalizedStrings remoteStrings = (LocalizedStrings) appComponent.remoteStrings.get();
					AppPreferences appPreferences = (AppPreferences) appComponent.appPreferences.get();
					Lazy lazyLanguageSync = DoubleCheck.lazy(appComponent.featuresManager);
					// A new SingleJobLauncher is made in addition to the shared one, and both
					// are passed as separate arguments.
					SingleJobLauncher freshLauncher = new SingleJobLauncher();
					SingleJobLauncher jobLauncher = (SingleJobLauncher) appComponent.analyticsManager.get();
					NavigationManager navigation = (NavigationManager) appComponent.navigationManager.get();
					Lazy lazyCollections = DoubleCheck.lazy(appComponent.collectionRepository);
					Lazy lazyBilling = DoubleCheck.lazy(appComponent.premiumBillingRepository);
					Lazy lazyNetwork = DoubleCheck.lazy(appComponent.userProfileRepository);
					// notificationSetup is resolved now, unlike the three Lazy arguments just
					// before it.
					NotificationSetup notificationSetup = (NotificationSetup) appComponent.notificationSetup.get();
					return new DetailViewModel(savedStateHandle, context, backgroundDispatcher, dispatcher, remoteStrings, appPreferences, lazyLanguageSync, freshLauncher, jobLauncher, navigation, lazyCollections, lazyBilling, lazyNetwork, notificationSetup);
				}
			case 9:
				{
					SavedStateHandle savedStateHandle = scopeComponent.lifecycleOwner;
					Context context = ContextModulesKt.getContext(appComponent.contextModule);
					ClassificationUiMapper classificationUiMapper = (ClassificationUiMapper) appComponent.classificationUiMapper.get();
					// The dalridex FeedbackRepository, taken from the dalriDexRepository binding.
					// It is a different type from the data.range FeedbackRepository imported
					// above.
					app.dalridex.FeedbackRepository dalriDexRepository = (app.dalridex.FeedbackRepository) appComponent.dalriDexRepository.get();
					DefaultCollectionRepository collections = (DefaultCollectionRepository) appComponent.collectionRepository.get();
					LocalizedStrings remoteStrings = (LocalizedStrings) appComponent.remoteStrings.get();
					NavigationManager navigation = (NavigationManager) appComponent.navigationManager.get();
					AppPreferences appPreferences = (AppPreferences) appComponent.appPreferences.get();
					// The class is named in full beside the imported repository types, as its
					// package holds other view-model pieces.
					return new app.collections2.ReportViewModel(savedStateHandle, context, classificationUiMapper, dalriDexRepository, collections, remoteStrings, navigation, appPreferences);
				}
			case 10:
				{
					SavedStateHandle savedStateHandle = scopeComponent.lifecycleOwner;
					FeedbackRepository feedbackRepository = (FeedbackRepository) appComponent.feedbackRepository.get();
					DefaultCollectionRepository collections = (DefaultCollectionRepository) appComponent.collectionRepository.get();
					LocalizedStrings remoteStrings = (LocalizedStrings) appComponent.remoteStrings.get();
					NavigationManager navigation = (NavigationManager) appComponent.navigationManager.get();
					return new QuestionDetailViewModel(savedStateHandle, feedbackRepository, collections, remoteStrings, navigation);
				}
			case 11:
				{
					SavedStateHandle savedStateHandle = scopeComponent.lifecycleOwner;
					Context context = ContextModulesKt.getContext(appComponent.contextModule);
					NavigationManager navigation = (NavigationManager) appComponent.navigationManager.get();
					Lazy lazyArticleLoader = DoubleCheck.lazy(appComponent.articleLoader);
					DefaultCollectionRepository collections = (DefaultCollectionRepository) appComponent.collectionRepository.get();
					return new app.entities.EntitiesViewModel(savedStateHandle, context, navigation, lazyArticleLoader, collections);
				}
			case 12:
				{
					SavedStateHandle savedStateHandle = scopeComponent.lifecycleOwner;
					CoroutineDispatcher dispatcher = DispatcherProvider.ioDispatcher();
					CoroutineDispatcher backgroundDispatcher = Dispatchers.getDefault();
					Preconditions.checkNotNullFromProvides(backgroundDispatcher);
					// Navigation is Lazy only in this case; every other case that takes it
					// resolves it immediately.
					Lazy lazyNavigation = DoubleCheck.lazy(appComponent.navigationManager);
					Lazy lazyArticleLoader = DoubleCheck.lazy(appComponent.articleLoader);
					Lazy lazyCollections = DoubleCheck.lazy(appComponent.collectionRepository);
					BillingRepository billing = (BillingRepository) appComponent.premiumBillingRepository.get();
					LocalizedStrings remoteStrings = (LocalizedStrings) appComponent.remoteStrings.get();
					LanguageSyncObserver languageSync = (LanguageSyncObserver) appComponent.featuresManager.get();
					AppPreferences appPreferences = (AppPreferences) appComponent.appPreferences.get();
					SingleJobLauncher jobLauncher = (SingleJobLauncher) appComponent.analyticsManager.get();
					AdsManager ads = (AdsManager) appComponent.adsManager.get();
					return new SearchViewModel(savedStateHandle, dispatcher, backgroundDispatcher, lazyNavigation, lazyArticleLoader, lazyCollections, billing, remoteStrings, languageSync, appPreferences, jobLauncher, ads);
				}
			case 13:
				{
					SavedStateHandle savedStateHandle = scopeComponent.lifecycleOwner;
					NavigationManager navigation = (NavigationManager) appComponent.navigationManager.get();
					return new app.flow.number.FontSizeViewModel(savedStateHandle, navigation);
				}
			case 14:
				{
					SavedStateHandle savedStateHandle = scopeComponent.lifecycleOwner;
					DefaultCollectionRepository collections = (DefaultCollectionRepository) appComponent.collectionRepository.get();
					LocalizedStrings remoteStrings = (LocalizedStrings) appComponent.remoteStrings.get();
					NavigationManager navigation = (NavigationManager) appComponent.navigationManager.get();
					return new app.itemform.ItemEditViewModel(savedStateHandle, collections, remoteStrings, navigation);
				}
			case 15:
				{
					SavedStateHandle savedStateHandle = scopeComponent.lifecycleOwner;
					Context context = ContextModulesKt.getContext(appComponent.contextModule);
					DefaultCollectionRepository collections = (DefaultCollectionRepository) appComponent.collectionRepository.get();
					LocalizedStrings remoteStrings = (LocalizedStrings) appComponent.remoteStrings.get();
					NavigationManager navigation = (NavigationManager) appComponent.navigationManager.get();
					// RemoteConfig is resolved only here and in case 16.
					RemoteConfig remoteConfig = (RemoteConfig) appComponent.remoteConfig.get();
					return new app.collection.adapter.RecognitionViewModel(savedStateHandle, context, collections, remoteStrings, navigation, remoteConfig);
				}
			case 16:
				{
					SavedStateHandle savedStateHandle = scopeComponent.lifecycleOwner;
					DefaultCollectionRepository collections = (DefaultCollectionRepository) appComponent.collectionRepository.get();
					LocalizedStrings remoteStrings = (LocalizedStrings) appComponent.remoteStrings.get();
					NavigationManager navigation = (NavigationManager) appComponent.navigationManager.get();
					RemoteConfig remoteConfig = (RemoteConfig) appComponent.remoteConfig.get();
					return new app.flow.bool.QaViewModel(savedStateHandle, collections, remoteStrings, navigation, remoteConfig);
				}
			case 17:
				{
					CoroutineDispatcher dispatcher = DispatcherProvider.ioDispatcher();
					CoroutineDispatcher backgroundDispatcher = Dispatchers.getDefault();
					Preconditions.checkNotNullFromProvides(backgroundDispatcher);
					NavigationManager navigation = (NavigationManager) appComponent.navigationManager.get();
					Lazy lazyArticleLoader = DoubleCheck.lazy(appComponent.articleLoader);
					LocalizedStrings remoteStrings = (LocalizedStrings) appComponent.remoteStrings.get();
					SingleJobLauncher jobLauncher = (SingleJobLauncher) appComponent.analyticsManager.get();
					Lazy lazyBilling = DoubleCheck.lazy(appComponent.premiumBillingRepository);
					// This is app.home.MainViewModel, a different class from the
					// app.ui.adaptive.MainViewModel of case 0.
					return new app.home.MainViewModel(dispatcher, backgroundDispatcher, navigation, lazyArticleLoader, remoteStrings, jobLauncher, lazyBilling);
				}
			case 18:
				{
					Context context = ContextModulesKt.getContext(appComponent.contextModule);
					NavigationManager navigation = (NavigationManager) appComponent.navigationManager.get();
					// This is app.search.ui.SearchViewModel, distinct from the app.search.filter
					// one in case 12. The string keys in ScopeComponent2 keep the two apart by
					// full name.
					return new app.search.ui.SearchViewModel(context, navigation);
				}
			case 19:
				{
					CoroutineDispatcher backgroundDispatcher = Dispatchers.getDefault();
					Preconditions.checkNotNullFromProvides(backgroundDispatcher);
					DefaultCollectionRepository collections = (DefaultCollectionRepository) appComponent.collectionRepository.get();
					SavedStateHandle savedStateHandle = scopeComponent.lifecycleOwner;
					NavigationManager navigation = (NavigationManager) appComponent.navigationManager.get();
					// Unlike most cases, the saved state handle is the third argument here.
					return new app.collections.CollectionViewModel(backgroundDispatcher, collections, savedStateHandle, navigation);
				}
			case 20:
				{
					CoroutineDispatcher dispatcher = DispatcherProvider.ioDispatcher();
					// No billing object is built by this case. Every later get the view model
					// makes on this provider reaches FilterParameterType without a caching layer.
					Provider billingProvider = appComponent.billingRepository;
					NavigationManager navigation = (NavigationManager) appComponent.navigationManager.get();
					SingleJobLauncher jobLauncher = (SingleJobLauncher) appComponent.analyticsManager.get();
					// billingRepository is the plain FilterParameterType field, passed as the
					// provider itself.
					return new premium.PremiumViewModel(dispatcher, billingProvider, navigation, jobLauncher);
				}
			case 21:
				{
					CoroutineDispatcher dispatcher = DispatcherProvider.ioDispatcher();
					Lazy lazyCollections = DoubleCheck.lazy(appComponent.collectionRepository);
					SingleJobLauncher jobLauncher = (SingleJobLauncher) appComponent.analyticsManager.get();
					// remoteStrings is Lazy only in this case; all other cases resolve it
					// immediately.
					Lazy lazyRemoteStrings = DoubleCheck.lazy(appComponent.remoteStrings);
					NavigationManager navigation = (NavigationManager) appComponent.navigationManager.get();
					return new LinkPreviewViewModel(dispatcher, lazyCollections, jobLauncher, lazyRemoteStrings, navigation);
				}
			default:
				// Any index outside 0 to 21 reaches this branch, with the index as the error's
				// message.
				throw new AssertionError(index);
		}
	}
}
