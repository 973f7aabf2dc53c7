/*
 * Turns a tapped TitleArticleWithPictograms into a navigation event on the fragment's view model.
 * Kind 0 opens the entity screen by the item's id. Any other kind opens a collection screen built
 * from the item's entity id, title and image. Both paths send an ImageClickEffect through the view
 * model's navigationManager.
 */
package app.entities

import app.data.meta.Asset
import app.data.meta.DrawableResId
import app.data.meta.Url
import app.data.option.TitleArticleWithPictograms
import app.screen.CollectionScreen as CollectionDestination
import app.screen.CollectionParams
import app.screen2.BaseScreen as EntityDestination
import app.screen2.ById as EntityParams
import app.navigation.ImageClickEffect
import app.image.ImageUrlResolver

class ItemActionLambda(
    val fragment: EntitiesFragment,
    val kind: Int,
) : Function1<TitleArticleWithPictograms, Unit> {

    override fun invoke(item: TitleArticleWithPictograms) {
        when (kind) {
            0 -> {
                val modulesView = fragment.getViewModel()
                val id = item.id
                val internalItem = EntityParams(id)
                val params = EntityDestination(internalItem)
                val effect = ImageClickEffect(params, null)
                modulesView.navigationManager.emitEvent(effect)
            }

            else -> {
                val collection = item

                val modulesView = fragment.getViewModel()
                val navigationManager = modulesView.navigationManager
                // entityId is sent as its string form.
                val entityId = collection.entityId.toString()
                val title = collection.title
                val context = modulesView.context

                val mainImage = collection.mainImage
                // The image becomes a string only for asset, URL and drawable sources; any other
                // type gives null, which is passed on as an empty string.
                val imageSource = when (mainImage) {
                    is Asset -> ImageUrlResolver.resolveAsset(mainImage)
                    is Url -> mainImage.url
                    is DrawableResId -> ImageUrlResolver.resolveDrawable(mainImage, context)
                    else -> null
                }

                val emptyString = imageSource ?: ""
                val nearbyCollectionParams = CollectionParams(
                    1,
                    entityId,
                    title,
                    "",
                    emptyString
                )
                val params = CollectionDestination(nearbyCollectionParams)
                val effect = ImageClickEffect(params, null)
                navigationManager.emitEvent(effect)
            }
        }
    }
}
