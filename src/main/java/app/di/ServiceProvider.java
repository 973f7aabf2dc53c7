package app.di;

import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import javax.inject.Provider;

/**
 * Provider of the activity-retained lifecycle.
 */
public final class ServiceProvider implements Provider<Object> {
	@Override
	public final Object get() {
		// Nothing is stored here; every get makes a new lifecycle.
		return ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();
	}
}
