/*
 * Acts as a no-argument function whose result depends on mode. Mode 0 just returns the fragment's
 * context. Any other mode builds a share link from the view model's current article and emits it
 * as a navigation command, then returns Unit.
 */
package app.article

import app.data.meta.Asset
import app.data.meta.DrawableResId
import app.data.meta.Url
import app.images.assetUrl
import app.images.drawableUrl
import app.navigation.NavigationCommand
import app.share.ShareLink
import app.utils.truncate

class DetailSharingLambda(val fragment : DetailInfoFragment, val mode: Int) : () -> Any {

    override fun invoke(): Any {
        return when(mode) {
            0 -> fragment.requireContext()
            else -> {
                val vm = fragment.viewModel
                val navigator = vm.navigationManager
                // getArticle returns an error placeholder article while the state is loading or
                // failed, so that placeholder is what would be shared then.
                val internalId = vm.getArticle().id.toString()
                val itemText = vm.getArticle().title.truncate()
                val itemTopicDefinition = vm.getArticle().text.truncate(200)
                val localContext = vm.context
                // Each supported image source becomes a URL string. A missing image or an unlisted
                // source type yields null, which orEmpty turns into an empty string.
                val itemImageUrl = vm.getArticle().mainImage?.let { imageSource ->
                    when (imageSource) {
                        is Asset -> assetUrl(imageSource)
                        is Url -> imageSource.url
                        is DrawableResId -> drawableUrl(imageSource, localContext)
                        else -> null
                    }
                }.orEmpty()
                navigator.emit(
                    NavigationCommand(
                        ShareLink.create(
                            externalId = internalId,
                            title = itemText,
                            definition = itemTopicDefinition,
                            imageUrl = itemImageUrl
                        ),
                        null
                    )
                )
                Unit
            }
        }
    }
}
