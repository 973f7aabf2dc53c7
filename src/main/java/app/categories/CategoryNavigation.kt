package app.categories

import app.analytics.screens.CategoryParams
import app.analytics.screens.EntitiesScreen
import app.data.pair.Category
import app.navigation.ImageClickEffect
import app.navigation.NavigationManager

/**
 * Opens the entities screen of category: the subcategory list only holds categories with linked
 * entities (its query joins entity2categories), so a subcategory click lists that category's
 * entities.
 */
fun NavigationManager.openCategory(category: Category) {
    emitEvent(ImageClickEffect(EntitiesScreen(CategoryParams(category.id, category.name)), null))
}
