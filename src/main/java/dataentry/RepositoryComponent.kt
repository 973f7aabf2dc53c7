package dataentry

import app.article2.ArticleLoader
import javax.inject.Provider

/**
 * Entry point of the application component for the start-up work: the article loader.
 */
interface RepositoryComponent {
    val repository: Provider<ArticleLoader>
}
