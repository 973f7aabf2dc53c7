package app.article2

import app.article.db.FtsDatabaseManager
import app.data.query.RowMappers
import app.flow.FlowFactory
import app.flow.ValueFlow
import com.core.database.article.ArticleDatabase

internal final class ArticleDatabaseLambda (
    private val repository: ArticleLoader,
    private val block: suspend (RowMappers) -> Any?
) {
    suspend operator fun invoke(): Any? {
        // Takes the database from the provider's state and hands its DAO to the block.
        val database = FlowFactory.first(ValueFlow((repository.databaseProvider as FtsDatabaseManager).state, 0)) as ArticleDatabase
        return block(database.getArticleDao())
    }
}
