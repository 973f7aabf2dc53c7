package app.di;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponent;

/**
 * Keeps only the two components it is given; the view-model factory comes from the activity
 * component.
 */
public final class FragmentComponent implements dagger.hilt.android.components.FragmentComponent, DefaultViewModelFactories.FragmentEntryPoint, GeneratedComponent {
	public final AppComponent appComponent;
	public final ViewModelFactoryProvider scopeComponent;

	public FragmentComponent(AppComponent appComponent, ViewModelFactoryProvider scopeComponent) {
		this.appComponent = appComponent;
		this.scopeComponent = scopeComponent;
	}

	@Override
	public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
		return scopeComponent.getHiltInternalFactoryFactory();
	}
}
