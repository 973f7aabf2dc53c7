package app.article.db

import com.core.database.article.ArticleDatabase
import kotlinx.coroutines.flow.Flow

/**
 * Hands out the article database: null until the first one is open, then each newly opened one
 * (after a language or index change).
 */
interface DatabaseProvider {
    val database: Flow<ArticleDatabase?>
}
