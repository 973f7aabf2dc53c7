package app.ui.adaptive

import com.app.ui.AdaptiveActivity

/**
 * Implemented by the activity component: fills the activity's injected fields.
 */
interface AdaptiveActivity_GeneratedInjector {
    fun injectAdaptiveActivity(activity: AdaptiveActivity)
}
