package app.flow

import androidx.room.coroutines.createFlow
import app.article2.ArticleLoader
import app.content.db.QueryFunction
import app.data.value.CategoryEntity
import com.core.database.article.ArticleDatabase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flatMapLatest

/**
 * A flow made of other flows. Built with an array of flows, it combines their latest values with
 * transform. Built with the article database state and a loader (kind 4), it emits the top-level
 * categories of the database open at the time, again whenever the categories table changes; while
 * no database is open it emits an empty list.
 */
class WrappedFlow<T> private constructor(
    private val kind: Int,
    private val source: Any,
    private val second: Any
) : Flow<T> {

    constructor(flows: Array<Flow<*>>, transform: suspend (Array<Any?>) -> T) : this(-1, flows, transform)

    constructor(state: Flow<ArticleDatabase?>, loader: ArticleLoader, kind: Int) : this(kind, state, loader)

    @Suppress("UNCHECKED_CAST")
    override suspend fun collect(collector: FlowCollector<T>) {
        when (kind) {
            4 -> (collector as FlowCollector<Any?>).emitAll(
                (source as Flow<ArticleDatabase?>).flatMapLatest { database ->
                    if (database == null) {
                        flowOf(emptyList<CategoryEntity>())
                    } else {
                        createFlow(database.getArticleDao().database, false, arrayOf("categories")) {
                            QueryFunction(17).invoke(it) as List<CategoryEntity>
                        }
                    }
                }
            )
            else -> {
                val flows = source as Array<Flow<Any?>>
                val transform = second as suspend (Array<Any?>) -> T
                collector.emitAll(combine(*flows) { values -> transform(values as Array<Any?>) })
            }
        }
    }
}
