/*
 * Connects the adaptive activity to Hilt. The activity component manager is created lazily and
 * shared, injection runs once, and view models get Hilt's activity factory. On create, if the
 * application is a generated component manager, the saved-state holder is taken from the component
 * manager and given creation extras while it is invalid. On destroy, that holder is cleared.
 */
package app.ui.adaptive

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.app.ui.AdaptiveActivity
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.android.internal.managers.SavedStateHandleHolder
import dagger.hilt.internal.GeneratedComponentManager
import java.util.Objects

abstract class AdaptiveBaseActivity() : AppCompatActivity(), GeneratedComponentManager<Any> {
    private var viewModelHolder: SavedStateHandleHolder? = null

    @Volatile
    private var componentManager: ActivityComponentManager? = null

    private val lock = Any()

    var injected = false

    init {
        // Registered in the constructor, so it is in place before any context becomes available.
        addOnContextAvailableListener(ActivityContextAvailableListener(this as AdaptiveActivity, 0))
    }

    override fun generatedComponent(): Any {
        return componentManager().generatedComponent()
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() {
        val defaultFactory = super.defaultViewModelProviderFactory
        return DefaultViewModelFactories.getActivityFactory(
            this,
            Objects.requireNonNull(defaultFactory),
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val application = application
        // If the application is not a generated component manager, viewModelHolder stays null, so
        // the clear in onDestroy does nothing.
        if (application is GeneratedComponentManager<*>) {
            val holder = componentManager().savedStateHandleHolder
            viewModelHolder = holder
            if (holder.isInvalid) {
                holder.setExtras(defaultViewModelCreationExtras)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        viewModelHolder?.clear()
    }

    fun componentManager(): ActivityComponentManager {
        // Double-checked locking: the volatile read skips the lock once the manager is set, and
        // the second check under the lock stops two threads from each creating a manager.
        if (componentManager == null) {
            synchronized(lock) {
                if (componentManager == null) {
                    componentManager = ActivityComponentManager(this)
                }
            }
        }
        return componentManager!!
    }

    /**
     * Runs once, from the context-available listener: the activity component fills the injected
     * fields.
     */
    fun inject() {
        if (!injected) {
            injected = true
            (generatedComponent() as AdaptiveActivity_GeneratedInjector).injectAdaptiveActivity(this as AdaptiveActivity)
        }
    }
}
