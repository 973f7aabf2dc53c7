/*
 * Fills fragments' injected fields from AppComponent providers and forwards view model factory
 * requests to the ViewModelFactoryProvider it was created with. Each interface method handles one
 * fragment type. The public inject(Fragment) method is a type switch for the fragments that share
 * a base class, and for DetailFragment it reuses injectDetailFragment. Most fields receive the
 * object now through get, which for DoubleCheck providers is the shared instance. DetailFragment
 * is the one exception: its fields are Lazy wrappers.
 */
package app.di;

import android.content.SharedPreferences;
import androidx.fragment.app.Fragment;
import app.article.DetailFragment;
import app.ads2.AdsManager;
import app.flow2.SingleJobLauncher;
import app.rewards.ui.RewardsFragment;
import app.collection.adapter.RecognitionFragment;
import app.collections.ui.CollectionsFragment;
import app.data.option.CollectionItemsSource;
import app.collection.adapter.RecognitionFragmentInjector;
import app.inject.FragmentInjectors;
import app.citations.CitationsFragment;
import app.citations.CitationsFragmentInjector;
import app.entities.EntitiesFragment;
import app.entities.EntitiesFragmentInjector;
import app.article.DetailFragment_GeneratedInjector;
import app.billing.BillingRepository;
import app.home.HomeFragment;
import app.home.HomeFragment_GeneratedInjector;
import app.navigation.NavigationManager;
import app.prefs.AppPreferences;
import app.settings.SettingsFragment;
import app.settings.SettingsFragment_GeneratedInjector;
import app.strings.LocalizedStrings;
import app.ui.prompts.InAppReviewFragment;
import app.ui.prompts.NotificationPermissionFragment;
import app.ui.prompts.PackageManagerWrapper;
import app.ui.prompts.SpeechRecognitionFragment;
import dispatchers.DispatcherProvider;
import app.pack.PremiumPackManager;
import premium.PremiumFragment2;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponent;
import dagger.internal.DoubleCheck;

/**
 * Keeps only the two components it is given; the view-model factory comes from the activity
 * component, and the fragments' injected fields are filled from the application component.
 */
public final class FragmentComponent implements dagger.hilt.android.components.FragmentComponent, DefaultViewModelFactories.FragmentEntryPoint, GeneratedComponent,
	DetailFragment_GeneratedInjector,
	HomeFragment_GeneratedInjector,
	RecognitionFragmentInjector,
	CitationsFragmentInjector,
	EntitiesFragmentInjector,
	SettingsFragment_GeneratedInjector {
	/**
	 * Every injected value below is read from this component's public fields.
	 */
	public final AppComponent appComponent;
	/**
	 * Despite its name, this is the ViewModelFactoryProvider, and it is used only to obtain the
	 * view model factory.
	 */
	public final ViewModelFactoryProvider scopeComponent;

	public FragmentComponent(AppComponent appComponent, ViewModelFactoryProvider scopeComponent) {
		this.appComponent = appComponent;
		this.scopeComponent = scopeComponent;
	}

	@Override
	public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
		// Delegates to the activity-level component, which builds a new factory object on each
		// call with the same 22 view model keys.
		return scopeComponent.getHiltInternalFactoryFactory();
	}

	@Override
	public void injectDetailFragment(DetailFragment detailFragment) {
		// DoubleCheck.lazy defers each get until the fragment first calls Lazy.get, so
		// articleLoader and adsManager are not built during injection.
		detailFragment.repository = DoubleCheck.lazy(appComponent.articleLoader);
		detailFragment.adsManager = DoubleCheck.lazy(appComponent.adsManager);
	}

	@Override
	public void injectRecognitionFragment(RecognitionFragment recognitionFragment) {
		// Sets the value through the FragmentInjectors helper instead of assigning a field; the
		// strings are resolved now.
		FragmentInjectors.injectRemoteStrings(recognitionFragment, (LocalizedStrings) appComponent.remoteStrings.get());
	}

	@Override
	public void injectCitationsFragment(CitationsFragment fragment) {
		// Uses setters. The LocalizedStrings binding goes in as the feature-flag argument and the
		// AdsManager as the usage tracker, matching the setter parameter types.
		fragment.setPrefs((AppPreferences) appComponent.appPreferences.get());
		fragment.setFeatureFlags((LocalizedStrings) appComponent.remoteStrings.get());
		fragment.setUsageTracker((AdsManager) appComponent.adsManager.get());
	}

	/**
	 * The entities screen sets its one injected field, the main immediate dispatcher, itself when it
	 * attaches.
	 */
	@Override
	public void injectEntitiesFragment(EntitiesFragment entitiesFragment) {
	}

	/**
	 * Left empty, so HomeFragment receives no fields from this component.
	 */
	@Override
	public void injectHomeFragment(HomeFragment homeFragment) {
	}

	@Override
	public void injectSettingsFragment(SettingsFragment fragment) {
		// preferencesHelper takes the bare billingRepository binding, not
		// premiumBillingRepository. premiumDataPreferences takes the SharedPreferences from
		// premiumBayWorkerSharedPreferences.
		fragment.preferencesHelper = (BillingRepository) appComponent.billingRepository.get();
		fragment.remoteStrings = (LocalizedStrings) appComponent.remoteStrings.get();
		fragment.navigationManager = (NavigationManager) appComponent.navigationManager.get();
		fragment.premiumDataPreferences = (SharedPreferences) appComponent.premiumBayWorkerSharedPreferences.get();
	}

	/**
	 * Fills the injected fields of the entry-point fragments that share app.ui.BaseFragment instead
	 * of a Hilt base of their own (to be called from it when they attach).
	 */
	public void inject(Fragment fragment) {
		// Branches are tried in order and the first matching type wins, so a fragment that is an
		// instance of two listed types gets only the earlier branch. A fragment matching none is
		// left untouched, with no error.
		if (fragment instanceof DetailFragment) {
			injectDetailFragment((DetailFragment) fragment);
		} else if (fragment instanceof NotificationPermissionFragment) {
			NotificationPermissionFragment f = (NotificationPermissionFragment) fragment;
			f.navigationManager = (NavigationManager) appComponent.navigationManager.get();
			f.remoteStrings = (LocalizedStrings) appComponent.remoteStrings.get();
		} else if (fragment instanceof InAppReviewFragment) {
			InAppReviewFragment f = (InAppReviewFragment) fragment;
			f.navigationManager = (NavigationManager) appComponent.navigationManager.get();
			f.appPreferences = (AppPreferences) appComponent.appPreferences.get();
		} else if (fragment instanceof SpeechRecognitionFragment) {
			SpeechRecognitionFragment f = (SpeechRecognitionFragment) fragment;
			f.navigationManager = (NavigationManager) appComponent.navigationManager.get();
			// A new PackageManagerWrapper is made on each injection, around the context read from
			// contextModule, rather than taken from a provider.
			f.packageManagerWrapper = new PackageManagerWrapper(ContextModulesKt.getContext(appComponent.contextModule));
		} else if (fragment instanceof CollectionsFragment) {
			CollectionsFragment f = (CollectionsFragment) fragment;
			f.predefinedCollections = (CollectionItemsSource) appComponent.collectionItemsSource.get();
			f.remoteStrings = (LocalizedStrings) appComponent.remoteStrings.get();
		} else if (fragment instanceof app.collections2.CollectionFragment) {
			app.collections2.CollectionFragment f = (app.collections2.CollectionFragment) fragment;
			f.preferencesHelper = (BillingRepository) appComponent.billingRepository.get();
			f.predefinedCollections = (CollectionItemsSource) appComponent.collectionItemsSource.get();
			f.adsManager = (AdsManager) appComponent.adsManager.get();
		} else if (fragment instanceof RewardsFragment) {
			RewardsFragment f = (RewardsFragment) fragment;
			f.preferencesHelper = (BillingRepository) appComponent.billingRepository.get();
			// The analyticsManager binding is consumed as a SingleJobLauncher, just as
			// ProviderFactory and NotificationWorkerFactory read it.
			f.analyticsManager = (SingleJobLauncher) appComponent.analyticsManager.get();
			f.navigationManager = (NavigationManager) appComponent.navigationManager.get();
			// Both dispatchers come from DispatcherProvider at injection time, not from the app
			// component.
			f.mainDispatcher = DispatcherProvider.mainDispatcher();
			f.ioDispatcher = DispatcherProvider.ioDispatcher();
		} else if (fragment instanceof PremiumFragment2) {
			PremiumFragment2 f = (PremiumFragment2) fragment;
			f.ioDispatcher = DispatcherProvider.ioDispatcher();
			f.webpackLoader = (PremiumPackManager) appComponent.premiumPackManager.get();
		} else if (fragment instanceof app.dialog3.OfflineImagesFragment) {
			app.dialog3.OfflineImagesFragment f = (app.dialog3.OfflineImagesFragment) fragment;
			f.remoteStrings = (LocalizedStrings) appComponent.remoteStrings.get();
			f.appPreferences = (AppPreferences) appComponent.appPreferences.get();
		}
	}
}
