package app.article2

import app.data.pair.LinkInfoWithWatchInfo
import app.data.query.RowMappers
import mapping.LinkMappers

/**
 * Loads the videos linked to the article [articleId]: its `videoToLink` rows (keyed, like its
 * other link rows, by the article id plus 234512), mapped against the repository's base url.
 */
internal class ArticleTextLoader(
    private val rowMappers: RowMappers,
    private val articleId: Int,
    private val repository: ArticleLoader,
) {
    suspend fun load(): List<LinkInfoWithWatchInfo> =
        rowMappers.queryVideoLinks(articleId + 234512)
            .map { LinkMappers.toLinkInfoWithWatchInfo(it, repository.baseUrl) }
}
