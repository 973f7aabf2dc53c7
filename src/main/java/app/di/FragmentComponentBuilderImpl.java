/*
 * Hilt's fragment component builder. It keeps the application component and the parent activity
 * component, and each build returns a new FragmentComponent made from them.
 */
package app.di;

import androidx.fragment.app.Fragment;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;

/**
 * Builds the fragment component (FragmentComponent) of an activity component.
 */
public final class FragmentComponentBuilderImpl implements FragmentComponentBuilder {
	private final AppComponent appComponent;
	private final ViewModelFactoryProvider activityComponent;

	public FragmentComponentBuilderImpl(AppComponent appComponent, ViewModelFactoryProvider activityComponent) {
		this.appComponent = appComponent;
		this.activityComponent = activityComponent;
	}

	@Override
	public FragmentComponentBuilder fragment(Fragment fragment) {
		// The fragment is not kept; the built component gets only the two held components.
		return this;
	}

	@Override
	public FragmentComponent build() {
		return new FragmentComponent(appComponent, activityComponent);
	}
}
