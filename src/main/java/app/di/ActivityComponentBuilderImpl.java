/*
 * Hilt's activity component builder. It holds the application and activity-retained components,
 * and each build call returns a new ViewModelFactoryProvider made from those two.
 */
package app.di;

import android.app.Activity;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;

/**
 * Builds the activity component (ViewModelFactoryProvider) of an activity-retained component.
 */
public final class ActivityComponentBuilderImpl implements ActivityComponentBuilder {
	private final AppComponent appComponent;
	private final ScopeComponent scopeComponent;

	public ActivityComponentBuilderImpl(AppComponent appComponent, ScopeComponent scopeComponent) {
		this.appComponent = appComponent;
		this.scopeComponent = scopeComponent;
	}

	@Override
	public ActivityComponentBuilder activity(Activity activity) {
		// The activity is not stored, so the built component receives only the two held
		// components.
		return this;
	}

	@Override
	public ActivityComponent build() {
		return new ViewModelFactoryProvider(appComponent, scopeComponent);
	}
}
