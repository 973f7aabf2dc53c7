package app.home

import androidx.lifecycle.viewModelScope
import app.analytics.screens.CategoryScreen
import app.analytics.screens.SubcategoryParams
import app.data.pair.TitleArticle
import app.data.value.CategoryEntity
import app.navigation.ImageClickEffect
import app.navigation.ShareEvent
import app.screen2.BaseScreen
import app.screen2.ByEntityId
import com.app.R
import kotlinx.coroutines.launch

/**
 * The home tab's clicks; kind tells what was clicked: 0 the search bar, 1 to 4 the third, fourth,
 * second and first feature cards, 5 a recommended article (value is then the TitleArticle: the click
 * is logged and its article opens), 6 a category (value is then the CategoryEntity: its
 * subcategories screen opens). The tabs are opened as the route table gives them (the tab screens'
 * own classes wait on their fragments), so they open without their start flag.
 */
class HomeFragmentCallback(val fragment: HomeFragment, val kind: Int) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        val viewModel = fragment.viewModel
        when (kind) {
            // The search tab.
            0 -> openTab(R.id.bottom_nav_search)
            // Third card: searching the articles by name, in the search tab.
            1 -> openTab(R.id.bottom_nav_search)
            // Fourth card: sharing the app's store page.
            2 -> {
                viewModel.viewModelScope.launch(block = ShareAppAction(viewModel))
                viewModel.navigationManager.emitEvent(
                    ShareEvent("https://play.google.com/store/apps/details?id=" + fragment.requireContext().packageName)
                )
            }
            // Second card: asking a question, in the questions tab.
            3 -> openTab(R.id.bottom_nav_qa)
            // First card: recognizing a photo, in the recognition tab.
            4 -> openTab(R.id.bottom_nav_recognition)
            // A recommended article: the click is logged and its article opens, marked as opened
            // from a recommendation.
            5 -> {
                val article = value as TitleArticle
                viewModel.viewModelScope.launch(block = RecommendationClickAction(viewModel, article))
                viewModel.navigationManager.emitEvent(
                    ImageClickEffect(BaseScreen(ByEntityId(article.entityId, true)), null)
                )
            }
            // A category: the screen of its subcategories (the category is their parent).
            else -> {
                val category = value as CategoryEntity
                viewModel.navigationManager.emitEvent(
                    ImageClickEffect(CategoryScreen(SubcategoryParams(category.id, category.name)), null)
                )
            }
        }
    }

    /**
     * Selects the tab whose menu item is containerId, as the route table gives it.
     */
    private fun openTab(containerId: Int) {
        val navigationManager = fragment.viewModel.navigationManager
        val tab = navigationManager.listeners.firstOrNull { it.containerId == containerId } ?: return
        navigationManager.emitEvent(ImageClickEffect(tab, null))
    }
}
