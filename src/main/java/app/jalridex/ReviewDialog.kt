/*
 * Dialog screen that opens InAppReviewFragment without arguments and with a null width, reported
 * to analytics as "In App Review".
 */
package app.jalridex

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.app.R
import app.navigation.DialogScreen
import app.navigation.AnalyticsEvent
import app.ui.prompts.InAppReviewFragment
import kotlin.reflect.KClass

data object ReviewDialog : DialogScreen {

    /**
     * Callers read the dialog's answer as a Boolean.
     */
    val resultClass: KClass<Boolean> = Boolean::class

    override fun fragmentClass(): Class<out Fragment> = InAppReviewFragment::class.java

    override val width: Float? = null

    val titleResId: Int? = R.string.settings
    val isEnabled: Boolean
        get() = true

    /**
     * No bundle: the fragment gets nothing from the opener.
     */
    override fun arguments(): Bundle?
        = null

    override val analyticsEvent: AnalyticsEvent get() {
        return AnalyticsEvent("In App Review")
    }

}
