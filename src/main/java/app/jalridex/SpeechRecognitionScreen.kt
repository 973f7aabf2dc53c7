/*
 * Dialog screen that opens SpeechRecognitionFragment with no arguments and a null width, reported
 * to analytics as "Speech Recognition".
 */
package app.jalridex

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.app.R
import app.navigation.DialogScreen
import app.navigation.AnalyticsEvent
import app.ui.prompts.SpeechRecognitionFragment
import kotlin.reflect.KClass

data object SpeechRecognitionScreen :
    DialogScreen {

    /**
     * Unlike the other two prompt screens, this dialog's result is a String.
     */
    val resultClass: KClass<String> = String::class

    override fun fragmentClass(): Class<out Fragment> = SpeechRecognitionFragment::class.java

    override val width: Float? = null

    /**
     * The title reuses the settings string, and isEnabled is fixed at true.
     */
    val titleResId: Int? = R.string.settings
    val isEnabled: Boolean
        get() = true

    override fun arguments(): Bundle?
        = null

    override val analyticsEvent: AnalyticsEvent get() {
        return AnalyticsEvent("Speech Recognition")
    }
}
