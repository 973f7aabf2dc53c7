/*
 * Holds, for one SavedStateHandle, twenty-two ProviderFactory objects, one for each index from 0
 * to 21, and exposes them to Hilt as a map from view model class to provider. Each factory reads
 * this component's handle when it builds, so all view models from one instance share it. Adding a
 * view model needs four things: a case in ProviderFactory, a field here with that index, an entry
 * in this map, and a key in ViewModelFactoryProvider.
 */
package app.di;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.internal.GeneratedComponent;
import dagger.internal.LazyClassKeyMap;
import dagger.internal.MapBuilder;
import java.util.Collections;
import java.util.Map;
import javax.inject.Provider;

/**
 * Component scoped to a single lifecycleOwner; each factory builds one kind of object.
 */
public final class ScopeComponent2 implements ViewModelComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint,
	GeneratedComponent {

	public final AppComponent appComponent;
	/**
	 * Despite its name, this is a SavedStateHandle. ProviderFactory passes it to the view models
	 * that take one.
	 */
	public final SavedStateHandle lifecycleOwner;
	public final ProviderFactory factoryFragment;
	public final ProviderFactory factoryViewModel;
	public final ProviderFactory factoryRepository;
	public final ProviderFactory factoryWorker;
	public final ProviderFactory factoryService;
	public final ProviderFactory factoryNetwork;
	public final ProviderFactory factoryStorage;
	public final ProviderFactory factoryNotification;
	public final ProviderFactory factoryCache;
	public final ProviderFactory factoryAuth;
	public final ProviderFactory factoryUser;
	public final ProviderFactory factoryAlarm;
	public final ProviderFactory factoryPage;
	public final ProviderFactory factoryMedia;
	public final ProviderFactory factorySync;
	public final ProviderFactory factoryTheme;
	public final ProviderFactory factoryConfig;
	public final ProviderFactory factoryLog;
	public final ProviderFactory factoryReport;
	public final ProviderFactory factoryTask;
	public final ProviderFactory factoryEvent;
	public final ProviderFactory factoryTimer;

	public ScopeComponent2(AppComponent appComponent, ScopeComponent scopeComponent, SavedStateHandle lifecycleOwner) {
		this.appComponent = appComponent;
		this.lifecycleOwner = lifecycleOwner;
		// Each index must match its case in ProviderFactory.get. Field names do not say what a
		// factory builds: factoryFragment, with index 0, builds app.ui.adaptive.MainViewModel.
		this.factoryFragment = new ProviderFactory(appComponent, this, 0);
		this.factoryViewModel = new ProviderFactory(appComponent, this, 1);
		this.factoryRepository = new ProviderFactory(appComponent, this, 2);
		this.factoryWorker = new ProviderFactory(appComponent, this, 3);
		this.factoryService = new ProviderFactory(appComponent, this, 4);
		this.factoryNetwork = new ProviderFactory(appComponent, this, 5);
		this.factoryStorage = new ProviderFactory(appComponent, this, 6);
		this.factoryNotification = new ProviderFactory(appComponent, this, 7);
		this.factoryCache = new ProviderFactory(appComponent, this, 8);
		this.factoryAuth = new ProviderFactory(appComponent, this, 9);
		this.factoryUser = new ProviderFactory(appComponent, this, 10);
		this.factoryAlarm = new ProviderFactory(appComponent, this, 11);
		this.factoryPage = new ProviderFactory(appComponent, this, 12);
		this.factoryMedia = new ProviderFactory(appComponent, this, 13);
		this.factorySync = new ProviderFactory(appComponent, this, 14);
		this.factoryTheme = new ProviderFactory(appComponent, this, 15);
		this.factoryConfig = new ProviderFactory(appComponent, this, 16);
		this.factoryLog = new ProviderFactory(appComponent, this, 17);
		this.factoryReport = new ProviderFactory(appComponent, this, 18);
		this.factoryTask = new ProviderFactory(appComponent, this, 19);
		this.factoryEvent = new ProviderFactory(appComponent, this, 20);
		this.factoryTimer = new ProviderFactory(appComponent, this, 21);
	}

	/**
	 * The view models HiltViewModelFactory may build, keyed by class name in the order of
	 * ViewModelFactoryProvider's key list, each mapped to the factory with its ProviderFactory index.
	 */
	@Override
	public Map<Class<?>, Provider<ViewModel>> getHiltViewModelMap() {
		// The expected size of 22 matches the 22 entries below.
		MapBuilder<String, Provider<ViewModel>> builder = MapBuilder.newMapBuilder(22);
		builder.put("app.ui.adaptive.MainViewModel", factoryFragment);
		builder.put("app.citations.AddQuestionViewModel", factoryViewModel);
		builder.put("app.categories.CategoriesViewModel", factoryRepository);
		builder.put("collection.edit.CollectionEditViewModel", factoryWorker);
		builder.put("app.collections.ui.CollectionsViewModel", factoryService);
		builder.put("app.collection.items.CollectionItemsViewModel", factoryNetwork);
		builder.put("app.language2.LanguageViewModel", factoryStorage);
		builder.put("app.dialog3.OfflineImagesViewModel", factoryNotification);
		// Example: a request for app.article.DetailViewModel finds factoryCache, whose index 8
		// selects the case in ProviderFactory.get that constructs DetailViewModel.
		builder.put("app.article.DetailViewModel", factoryCache);
		builder.put("app.collections2.ReportViewModel", factoryAuth);
		builder.put("app.citations.ui.QuestionDetailViewModel", factoryUser);
		builder.put("app.entities.EntitiesViewModel", factoryAlarm);
		builder.put("app.search.filter.SearchViewModel", factoryPage);
		builder.put("app.flow.number.FontSizeViewModel", factoryMedia);
		builder.put("app.itemform.ItemEditViewModel", factorySync);
		builder.put("app.collection.adapter.RecognitionViewModel", factoryTheme);
		builder.put("app.flow.bool.QaViewModel", factoryConfig);
		builder.put("app.home.MainViewModel", factoryLog);
		builder.put("app.search.ui.SearchViewModel", factoryReport);
		builder.put("app.collections.CollectionViewModel", factoryTask);
		builder.put("premium.PremiumViewModel", factoryEvent);
		builder.put("app.linkpreview.LinkPreviewViewModel", factoryTimer);
		// LazyClassKeyMap lets callers look entries up by Class while the keys stay strings. The
		// two MainViewModel and two SearchViewModel classes stay distinct because their full names
		// differ.
		return LazyClassKeyMap.of(builder.build());
	}

	/**
	 * No view model here takes assisted arguments.
	 */
	@Override
	public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
		return Collections.emptyMap();
	}

}
