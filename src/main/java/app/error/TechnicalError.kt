package app.error

import app.data.meta.EmptyImage
import app.data.pair.Article
import app.strings.LocalizedStrings

/**
 * An article that could not be read: shown as a page titled with the default error message
 * whose text is the technical [message].
 */
class TechnicalError(val message: String, val title: String) {
    fun toArticle(): Article = Article(
        id = -1,
        entityId = -1,
        url = "",
        title = title,
        text = message,
        isFavorite = false,
        mainImage = EmptyImage,
        adsKeywords = null,
        images = null,
        videos = null,
        recommendedContent = null,
    )
}

fun technicalError(message: String, strings: LocalizedStrings): TechnicalError =
    TechnicalError(message, strings.getDefaultMessage())
