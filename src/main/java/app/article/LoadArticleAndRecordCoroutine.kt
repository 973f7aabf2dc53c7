/*
 * Runs the article load coroutine and the article record coroutine for the same url through
 * SuspendRunner.runBoth.
 */
package app.article

import app.coroutines.SuspendRunner

internal suspend fun loadArticleAndRecordCoroutine(owner: DetailViewModel, url: String) {
    SuspendRunner.runBoth(
        {
            articleLoadCoroutine(owner, url)
        },
        {
            articleRecordCoroutine(owner, url)
        }
    )
}
