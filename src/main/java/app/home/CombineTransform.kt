package app.home

import app.dialogs.EmitWrapper
import app.data.value.CategoryEntity
import app.data.pair.TitleArticle
import kotlin.coroutines.Continuation

/**
 * Joins the latest values of the home tab's three flows (purchase status, categories,
 * recommendations) into one shown state. arity and completion are not used.
 */
class CombineTransform(
    arity: Int,
    completion: Continuation<Any?>?
) : suspend (Array<Any?>) -> Any? {

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(values: Array<Any?>): Any? {
        val isAdsDisabled = values[0] as Boolean
        val categories = values[1] as List<CategoryEntity>
        val recommendations = values[2] as List<TitleArticle>
        return EmitWrapper(MainScreenState(categories, isAdsDisabled, recommendations))
    }
}
