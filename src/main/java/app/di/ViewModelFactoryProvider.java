package app.di;

import S6.T_2;
import S6.v0_2;

import app.strings.LocalizedStrings;
import app.ui.adaptive.AdaptiveActivity_GeneratedInjector;
import appsettings.AppSettings;
import com.app.ui.AdaptiveActivity;
import dagger.internal.DoubleCheck;
import kotlinx.coroutines.Dispatchers;

/**
 * Supplies the view model factory together with the keys of the injectable view models.
 */
public final class ViewModelFactoryProvider implements AdaptiveActivity_GeneratedInjector, ma.a_2,
	na.h_2,
	pa.a_2 {

	public final ViewModelFactoryProvider self;
	public final AppComponent appComponent;
	public final ScopeComponent providers;

	public ViewModelFactoryProvider(AppComponent appComponent, ScopeComponent providers) {
		this.self = this;
		this.appComponent = appComponent;
		this.providers = providers;
	}

	public final u1.e_2 a() {
		// The expected size of 22 matches both the builder capacity and the 22 entries below, so
		// adding or removing a key means changing all three together.
		u1.f_2.g(22, "expectedSize");
		T_2 builder = new T_2(22);
		// Each view model class name is mapped to a presence flag.
		Boolean present = Boolean.TRUE;
		// Keys are the view models' class names in ProviderFactory's index order. Q4.s (5), w5.d (6,
		// language settings) and R4.s (11) name view models that exist nowhere in the tree yet.
		builder.b("app.ui.adaptive.MainViewModel", present);
		builder.b("app.citations.AddQuestionViewModel", present);
		builder.b("app.categories.CategoriesViewModel", present);
		builder.b("collection.edit.CollectionEditViewModel", present);
		builder.b("app.collections.ui.CollectionsViewModel", present);
		builder.b("Q4.s", present);
		builder.b("w5.d", present);
		builder.b("app.dialog3.OfflineImagesViewModel", present);
		builder.b("app.article.DetailViewModel", present);
		builder.b("app.collections2.ReportViewModel", present);
		builder.b("app.citations.ui.QuestionDetailViewModel", present);
		builder.b("R4.s", present);
		builder.b("app.search.filter.SearchViewModel", present);
		builder.b("app.flow.number.FontSizeViewModel", present);
		builder.b("app.itemform.ItemEditViewModel", present);
		builder.b("app.collection.adapter.RecognitionViewModel", present);
		builder.b("app.flow.bool.QaViewModel", present);
		builder.b("app.home.MainViewModel", present);
		builder.b("app.search.ui.SearchViewModel", present);
		builder.b("app.collections.CollectionViewModel", present);
		builder.b("premium.PremiumViewModel", present);
		builder.b("app.linkpreview.LinkPreviewViewModel", present);
		// The key set is built fresh on every call, so each call returns a new map and a new
		// component builder.
		v0_2 keys = builder.a();
		qa.b_2 keyMap = new qa.b_2(keys);
		// The parent component and this provider's ScopeComponent go into the inner builder, which
		// is then paired with the key map.
		u1.e_2 componentBuilder = new u1.e_2(appComponent, this.providers);
		return new u1.e_2(keyMap, componentBuilder);
	}

	/**
	 * Fills the activity's injected fields from the application component.
	 */
	@Override
	public void injectAdaptiveActivity(AdaptiveActivity activity) {
		activity.setLocalizedStrings((LocalizedStrings) appComponent.remoteStrings.get());
		activity.setMainImmediateDispatcher(Dispatchers.getMain().getImmediate());
		activity.setDynamicApplicationContextWrapper((AppSettings) appComponent.contextWrapper.get());
		activity.setAfterStartDialogRouter(DoubleCheck.lazy(appComponent.ratePromptManager));
	}
}
