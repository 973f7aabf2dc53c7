/*
 * Hilt's activity-retained component builder. Each build returns a new ScopeComponent over the one
 * application component it holds.
 */
package app.di;

import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

/**
 * Builds the activity-retained component (ScopeComponent) of the application component.
 */
public final class RetainedComponentBuilder implements ActivityRetainedComponentBuilder {
	private final AppComponent appComponent;

	public RetainedComponentBuilder(AppComponent appComponent) {
		this.appComponent = appComponent;
	}

	@Override
	public ActivityRetainedComponentBuilder savedStateHandleHolder(SavedStateHandleHolder holder) {
		// The saved-state holder is not kept, so the built ScopeComponent receives only the
		// application component.
		return this;
	}

	@Override
	public ActivityRetainedComponent build() {
		return new ScopeComponent(appComponent);
	}
}
