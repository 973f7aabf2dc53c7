package app.ui

import android.view.View
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope

/** The lifecycle owner (fragment view or activity) the view is shown in; throws when it has none. */
fun View.requireLifecycleOwner(): LifecycleOwner =
    findViewTreeLifecycleOwner() ?: throw IllegalStateException("View $this has no lifecycle owner")

/** The same as [requireLifecycleOwner]. */
fun View.findLifecycleOwner(): LifecycleOwner = requireLifecycleOwner()

/** The coroutine scope of the lifecycle owner the view is shown in. */
fun View.findLifecycleScope(): LifecycleCoroutineScope = requireLifecycleOwner().lifecycleScope
