package app.categories

import app.analytics.screens.CategoryScreen
import app.analytics.screens.SubcategoryParams
import app.data.pair.Category
import app.navigation.ImageClickEffect
import app.navigation.NavigationManager

/**
 * Opens the screen of the subcategories of category (the category is their parent).
 */
fun NavigationManager.openCategory(category: Category) {
    emitEvent(ImageClickEffect(CategoryScreen(SubcategoryParams(category.id, category.name)), null))
}
