/*
 * Opens the font size screen and suspends until it answers. It emits an effect carrying the screen
 * and a fresh request key, then awaits the first result stored under that key. On success it
 * applies the value, refreshes and publishes the value; on failure it logs and shows the error
 * message or a default one.
 */
package app.flow.number

import android.util.Log
import com.quararo.settings.ui.preferences.fontsize.FontSizePreference
import app.navigation.ImageClickEffect
import kotlinx.coroutines.flow.first
import settings.screens.FontSizeParams
import settings.screens.FontSizeScreen
import java.util.UUID

suspend fun FontSizePreference.applyFontSize() {
    var screen = navigationManager.value
    // The cast throws if the stored state is not an Int.
    val initialSize = preferences.value.fontSizeState.value as Int
    val fontSizeScreen = FontSizeScreen(FontSizeParams(toFontSize(initialSize), min = minValue, max = maxValue))
    val requestKey = UUID.randomUUID().toString()
    screen.emitEvent(ImageClickEffect(fontSizeScreen, requestKey))
    val result = screen.resultStore.observeResult<Int>(requestKey).first()
    result
        .onSuccess { result ->
            applyValue(result)
            refresh()
            preferences.value.fontSizeFlow.value = result
        }
        .onFailure { error ->
            Log.e("FontSizePreference", "onClick", error)
            screen.showMessage(error.message ?: strings.value.getDefaultMessage())
        }
}
