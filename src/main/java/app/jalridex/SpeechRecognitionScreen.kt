package app.jalridex

import android.os.Bundle
import app.items.TimedItem
import app.screens.DialogScreen
import app.screens.ScreenTitle
import app.ui.prompts.SpeechRecognitionFragment
import kotlin.reflect.KClass

data object SpeechRecognitionScreen :
    TimedItem(),
    DialogScreen {

    /**
     * Unlike the other dialogs, the result here is a String, not a Boolean.
     */
    val resultClass: KClass<String> = String::class

    override val fragmentClass: Class<*> = SpeechRecognitionFragment::class.java

    override val width: Float? = null

    override val titleResId: Int? = R.string.settings
    override val isEnabled: Boolean
        get() = true

    override val arguments: Bundle?
        get() = null

    override fun getTitle(): ScreenTitle {
        return ScreenTitle("Speech Recognition")
    }
}
