/*
 * Activity-level component. It injects AdaptiveActivity from the app component, creates fragment
 * component builders, and builds the internal factory Hilt uses to create view models. It keeps
 * the app component and the retained ScopeComponent and passes both to the builders it creates.
 */
package app.di;

import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponent;
import dagger.internal.LazyClassKeyMap;
import dagger.internal.MapBuilder;
import java.util.Map;

import app.strings.LocalizedStrings;
import app.ui.adaptive.AdaptiveActivity_GeneratedInjector;
import appsettings.AppSettings;
import com.app.ui.AdaptiveActivity;
import dagger.internal.DoubleCheck;
import kotlinx.coroutines.Dispatchers;

/**
 * Supplies the view model factory together with the keys of the injectable view models.
 */
public final class ViewModelFactoryProvider implements ActivityComponent, AdaptiveActivity_GeneratedInjector, DefaultViewModelFactories.ActivityEntryPoint,
	FragmentComponentManager.FragmentComponentBuilderEntryPoint,
	GeneratedComponent {

	public final ViewModelFactoryProvider self;
	public final AppComponent appComponent;
	/**
	 * The retained ScopeComponent, handed on to each view model component builder.
	 */
	public final ScopeComponent providers;

	public ViewModelFactoryProvider(AppComponent appComponent, ScopeComponent providers) {
		this.self = this;
		this.appComponent = appComponent;
		this.providers = providers;
	}

	@Override
	public final DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
		// Rebuilt on every call, and FragmentComponent forwards to this method, so each caller
		// gets a separate factory with the same key set.
		MapBuilder<String, Boolean> builder = MapBuilder.newMapBuilder(22);
		// Each view model class name is mapped to a presence flag.
		Boolean present = Boolean.TRUE;
		// Keys are the view models' class names in ProviderFactory's index order.
		builder.put("app.ui.adaptive.MainViewModel", present);
		builder.put("app.citations.AddQuestionViewModel", present);
		builder.put("app.categories.CategoriesViewModel", present);
		builder.put("collection.edit.CollectionEditViewModel", present);
		builder.put("app.collections.ui.CollectionsViewModel", present);
		builder.put("app.collection.items.CollectionItemsViewModel", present);
		builder.put("app.language2.LanguageViewModel", present);
		builder.put("app.dialog3.OfflineImagesViewModel", present);
		builder.put("app.article.DetailViewModel", present);
		builder.put("app.collections2.ReportViewModel", present);
		builder.put("app.citations.ui.QuestionDetailViewModel", present);
		builder.put("app.entities.EntitiesViewModel", present);
		builder.put("app.search.filter.SearchViewModel", present);
		builder.put("app.flow.number.FontSizeViewModel", present);
		builder.put("app.itemform.ItemEditViewModel", present);
		builder.put("app.collection.adapter.RecognitionViewModel", present);
		builder.put("app.flow.bool.QaViewModel", present);
		builder.put("app.home.MainViewModel", present);
		builder.put("app.search.ui.SearchViewModel", present);
		builder.put("app.collections.CollectionViewModel", present);
		builder.put("premium.PremiumViewModel", present);
		builder.put("app.linkpreview.LinkPreviewViewModel", present);
		// Hilt checks a requested view model class against these keys. The set must name the same
		// 22 classes as ScopeComponent2's view model map, or a class with a factory there will not
		// be treated as a Hilt view model.
		Map<String, Boolean> keys = builder.build();
		Map<Class<?>, Boolean> keyMap = LazyClassKeyMap.of(keys);
		// Each call makes a new builder holding the app component and the retained ScopeComponent.
		ViewModelComponentBuilderImpl componentBuilder = new ViewModelComponentBuilderImpl(appComponent, this.providers);
		return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(keyMap, componentBuilder);
	}

	@Override
	public FragmentComponentBuilderImpl fragmentComponentBuilder() {
		// Each call returns a new builder holding the app component and this activity component;
		// FragmentComponent later takes its view model factory from the latter.
		return new FragmentComponentBuilderImpl(appComponent, this);
	}

	/**
	 * Fills the activity's injected fields from the application component.
	 */
	@Override
	public void injectAdaptiveActivity(AdaptiveActivity activity) {
		activity.setLocalizedStrings((LocalizedStrings) appComponent.remoteStrings.get());
		// The main dispatcher's immediate variant is read from Dispatchers at injection time, not
		// from the app component.
		activity.setMainImmediateDispatcher(Dispatchers.getMain().getImmediate());
		activity.setDynamicApplicationContextWrapper((AppSettings) appComponent.contextWrapper.get());
		// The rate prompt manager is passed as a Lazy, so it is built only when the activity first
		// calls get on it.
		activity.setAfterStartDialogRouter(DoubleCheck.lazy(appComponent.ratePromptManager));
	}
}
