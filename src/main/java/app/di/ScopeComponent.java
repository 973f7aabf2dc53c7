/*
 * Activity-retained component. It holds the app component and one cached
 * ActivityRetainedLifecycle, and it hands out activity component builders that carry both
 * components.
 */
package app.di;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.internal.GeneratedComponent;
import dagger.internal.DoubleCheck;
import javax.inject.Provider;

/**
 * Scope component holding a cached provider.
 */
public final class ScopeComponent implements ActivityRetainedComponent,
	ActivityComponentManager.ActivityComponentBuilderEntryPoint,
	HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
	GeneratedComponent {

	public final ScopeComponent self;
	public final AppComponent appComponent;
	public final Provider provider;

	public ScopeComponent(AppComponent appComponent) {
		this.self = this;
		this.appComponent = appComponent;
		// ServiceProvider makes a new lifecycle on each get, so the DoubleCheck wrapper is what
		// gives exactly one lifecycle per ScopeComponent.
		this.provider = DoubleCheck.provider(new ServiceProvider());
	}

	@Override
	public ActivityComponentBuilder activityComponentBuilder() {
		// Each call returns a new builder tied to this ScopeComponent.
		return new ActivityComponentBuilderImpl(appComponent, this);
	}

	@Override
	public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
		// Returns the same lifecycle object on every call.
		return (ActivityRetainedLifecycle) provider.get();
	}
}
