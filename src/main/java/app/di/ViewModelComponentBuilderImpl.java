/*
 * Hilt's view-model component builder. It holds the application and activity-retained components
 * and records the saved-state handle passed in before build. build then returns a new
 * ScopeComponent2 over all three; the lifecycle passed in is not kept.
 */
package app.di;

import androidx.lifecycle.SavedStateHandle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;

/**
 * Builds the view-model component (ScopeComponent2) of an activity-retained component for one
 * view model's saved state.
 */
public final class ViewModelComponentBuilderImpl implements ViewModelComponentBuilder {
	private final AppComponent appComponent;
	private final ScopeComponent scopeComponent;
	/**
	 * Stays null until savedStateHandle is called. build passes whatever is here at that moment,
	 * so a later call affects only later builds.
	 */
	private SavedStateHandle savedStateHandle;

	public ViewModelComponentBuilderImpl(AppComponent appComponent, ScopeComponent scopeComponent) {
		this.appComponent = appComponent;
		this.scopeComponent = scopeComponent;
	}

	@Override
	public ViewModelComponentBuilder savedStateHandle(SavedStateHandle handle) {
		this.savedStateHandle = handle;
		return this;
	}

	@Override
	public ViewModelComponentBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
		return this;
	}

	@Override
	public ViewModelComponent build() {
		return new ScopeComponent2(appComponent, scopeComponent, savedStateHandle);
	}
}
