package app.ui.adaptive

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import app.di.ViewModelFactoryProvider
import com.app.ui.AdaptiveActivity
import dagger.hilt.EntryPoints
import java.util.Objects

abstract class AdaptiveBaseActivity() : AppCompatActivity(), pa.b_2 {
    private var viewModelHolder: i2.d_2? = null

    @Volatile
    private var componentManager: na.b_2? = null

    private val lock = Any()

    var injected = false

    init {
        // Registered in init so the listener is in place before the context becomes available
        // during onCreate.
        addOnContextAvailableListener(ActivityContextAvailableListener(this as AdaptiveActivity, 0))
    }

    override fun a(): Any {
        return componentManager().a()
    }

    /**
     * Wraps the default factory with the injected ones; requireNonNull fails fast if the default
     * is null.
     */
    override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory {
        val defaultFactory = super.getDefaultViewModelProviderFactory()
        val factories = (EntryPoints.get(this, ma.a_2::class.java) as ViewModelFactoryProvider).a()
        return ma.f_2(
            factories.a as qa.b_2,
            Objects.requireNonNull(defaultFactory),
            factories.b as u1.e_2,
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val application = application
        // The view-model holder is set up only when the application is a pa.b_2.
        if (application is pa.b_2) {
            val retainedManager = componentManager().d as na.b_2
            val provider = na.b_2.d(retainedManager.b, retainedManager.d as AdaptiveBaseActivity)
            val holder = provider.get(na.d_2::class).c
            viewModelHolder = holder
            // Extras are filled only once; a holder that already has them keeps its value.
            if (holder.b == null) {
                holder.b = defaultViewModelCreationExtras
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cleared on destroy so the holder does not keep this activity's creation extras.
        viewModelHolder?.b = null
    }

    fun componentManager(): na.b_2 {
        // Double-checked locking: @Volatile publishes the write, and the inner check stops two
        // threads creating two instances.
        if (componentManager == null) {
            synchronized(lock) {
                if (componentManager == null) {
                    componentManager = na.b_2(this, 0)
                }
            }
        }
        return componentManager!!
    }

}
