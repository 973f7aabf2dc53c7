/*
 * A Hilt-injected view model that only exposes the application context and the navigation manager
 * used by SearchFragment's click callbacks.
 */
package app.search.ui

import android.content.Context
import androidx.lifecycle.ViewModel
import app.navigation.NavigationManager
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

@HiltViewModel
class SearchViewModel @Inject constructor(
    @ApplicationContext val context: Context,
    val navigationManager: NavigationManager
)  : ViewModel()
