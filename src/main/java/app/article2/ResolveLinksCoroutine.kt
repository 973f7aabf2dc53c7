/*
 * Runs the link query for the article inside a transaction, filters the rows, and builds a preview
 * from each remaining row. The preview's utm source, media id and link id come from regex groups,
 * and its image and gif URLs come from preferences and feature flags.
 */
package app.article2

import app.common.CommonUtils
import app.data.pair.ArticlePreview
import app.data.pair.LinkPatterns
import app.data.query.RowMappers
import app.prefs.AppPreferences2

/**
 * Loads the link rows of an article and turns every complete row of type 3
 * into an [ArticlePreview]. Rows whose URLs don't match [LinkPatterns] or
 * that have no name are dropped.
 */
internal suspend fun RowMappers.resolveLinksCoroutine(
    articleId: Int,
    repository: ArticleLoader,
): List<ArticlePreview> {
    // The query is keyed by the article id offset by 234512, so article 1 reads object 234513.
    val objectId = articleId + 234512
    val webLinks = executeInTransaction(
        database,
        app.content.db.ContentQueries(objectId, 10),
        true,
        false,
    )

    // The null filter runs before the type filter, so a type-3 row missing any of the three fields
    // is dropped.
    val linkRowsWithImage = webLinks
        .filter { it.linkUrl != null && it.externalUrl != null && it.mainImage != null }
        .filter { it.type == 3 }

    // The null checks are repeated because the filters don't smart-cast the row fields.
    return linkRowsWithImage.mapNotNull { row ->
        val mainImage = row.mainImage ?: return@mapNotNull null
        val linkUrl = row.linkUrl ?: return@mapNotNull null
        // Group 1 gives the media id and group 2 the utm source. A row missing either one yields
        // no preview.
        val primaryMatch = LinkPatterns.primary.find(linkUrl) ?: return@mapNotNull null
        val mediaId = primaryMatch.groups[1]?.value
        val utmSource = primaryMatch.groups[2]?.value
        if (mediaId == null || utmSource == null) return@mapNotNull null

        val externalUrl = row.externalUrl ?: return@mapNotNull null
        val secondaryMatch = LinkPatterns.secondary.find(externalUrl) ?: return@mapNotNull null
        val linkId = secondaryMatch.groups[1]?.value ?: return@mapNotNull null

        // The gif path puts the content language path before the media id.
        val gifUrl = "https://res.content-cdn.example/video/2/" +
                CommonUtils.languagePath((repository.appPreferences as AppPreferences2).getContentLanguage().code) +
                "/gif/" + mediaId + ".gif"
        // When bundled images are present the image is read from app assets, otherwise from the
        // remote bucket.
        val imageBase = if (repository.featuresManager.hasBundledImages()) {
            "file:///android_asset/m"
        } else {
            "https://appimages.content-cdn.example/buckets313"
        }
        // This avoids a double slash: "/x.png" is appended as is, while "x.png" gets a "/" first.
        val separator = if (mainImage.startsWith("/")) "" else "/"
        val imageUrl = "$imageBase$separator$mainImage"

        val title = row.name ?: return@mapNotNull null
        // Fails on a non-numeric media id.
        mediaId.toInt()

        ArticlePreview(
            utmSource = utmSource,
            title = title,
            imageUrl = imageUrl,
            gifUrl = gifUrl,
            linkId = linkId,
            id = row.id,
        )
    }
}
