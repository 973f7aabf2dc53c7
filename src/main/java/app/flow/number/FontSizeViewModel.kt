/*
 * Builds the font size parameters from saved-state arguments, defaulting to current 15, min 9 and
 * max 25, and reads the request key. When no key was passed, init navigates back right away.
 */
package app.flow.number

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.navigation.NavigationManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import settings.screens.FontSizeParams

@HiltViewModel
class FontSizeViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    val navigationManager: NavigationManager
) : ViewModel() {
    val settings = FontSizeParams(
        current = savedStateHandle.get<Int>("current_value") ?: 15,
        min = savedStateHandle.get<Int>("min_value") ?: 9,
        max = savedStateHandle.get<Int>("max_value") ?: 25
    )
    val requestKey: String? = savedStateHandle["request_key"]

    init {
        if (requestKey == null) {
            navigationManager.navigateBack()
        }
    }
}
