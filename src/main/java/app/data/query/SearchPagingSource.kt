/*
 * Pages a search query for the Paging library by wrapping it in a COUNT(*) query and in a
 * LIMIT/OFFSET query, with row positions as keys. The first load adds an invalidation observer for
 * the given tables and removes it once the source is invalidated, so any change there makes the
 * pager build a new source. Each load counts the rows first, then reads one page, mapping each row
 * by kind.
 */
package app.data.query

import androidx.paging.PagingSource
import androidx.paging.PagingState
import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomRawQuery
import androidx.room.util.performSuspending
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Pages the rows of a search query by LIMIT and OFFSET, keyed by row position. Kind 1 reads
 * dictionary rows (Dictionary), kind 0 categories rows (CategoryEntity). A change in one of
 * tables invalidates the source, so the pager builds a new one.
 */
class SearchPagingSource(
    private val sourceQuery: RoomRawQuery,
    private val dao: RowMappers,
    private val database: RoomDatabase,
    tables: Array<String>,
    private val kind: Int,
) : PagingSource<Int, Any>() {

    /**
     * Any change to one of the watched tables invalidates this source.
     */
    private val observer = object : InvalidationTracker.Observer(tables) {
        override fun onInvalidated(tables: Set<String>) {
            invalidate()
        }
    }

    /**
     * Lets exactly one load add the observer, even when loads run at the same time.
     */
    private val registered = AtomicBoolean(false)

    override val jumpingSupported: Boolean
        get() = true

    /**
     * Restarts the refresh centred on the anchor: anchor 50 with initialLoadSize 30 gives key 35,
     * and anchors below 15 give 0.
     */
    override fun getRefreshKey(state: PagingState<Int, Any>): Int? =
        state.anchorPosition?.let { maxOf(0, it - state.config.initialLoadSize / 2) }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Any> {
        if (registered.compareAndSet(false, true)) {
            database.invalidationTracker.addObserver(observer)
            registerInvalidatedCallback { database.invalidationTracker.removeObserver(observer) }
        }
        // The source query's own arguments come first; the page bounds follow them.
        val argumentCount = sourceQuery.sql.count { it == '?' }
        val itemCount = performSuspending(database, true, false) { connection ->
            connection.prepare("SELECT COUNT(*) FROM ( ${sourceQuery.sql} )").use { statement ->
                sourceQuery.getBindingFunction().invoke(statement)
                if (statement.step()) statement.getLong(0).toInt() else 0
            }
        }
        val key = params.key ?: 0
        // A prepend reads the rows just before the key: key 10 with loadSize 20 gives limit 10 and
        // offset 0.
        val limit = when (params) {
            is LoadParams.Prepend -> minOf(key, params.loadSize)
            else -> params.loadSize
        }
        // A refresh key past the end reads the last page instead: 100 rows, key 120, loadSize 20
        // give offset 80.
        val offset = when (params) {
            is LoadParams.Prepend -> maxOf(0, key - params.loadSize)
            is LoadParams.Append -> key
            is LoadParams.Refresh -> if (key >= itemCount) maxOf(0, itemCount - params.loadSize) else key
        }
        val rows = performSuspending(database, true, false) { connection ->
            connection.prepare("SELECT * FROM ( ${sourceQuery.sql} ) LIMIT ? OFFSET ?").use { statement ->
                sourceQuery.getBindingFunction().invoke(statement)
                statement.bindLong(argumentCount + 1, limit.toLong())
                statement.bindLong(argumentCount + 2, offset.toLong())
                val result = ArrayList<Any>()
                while (statement.step()) {
                    result += if (kind == 1) RowMappers.readDictionary(dao, statement) else RowMappers.readCategory(dao, statement)
                }
                result
            }
        }
        // A table changed while the rows were read, so the pager is told to reload.
        if (invalid) {
            return LoadResult.Invalid()
        }
        val nextPosition = offset + rows.size
        // With 100 rows, offset 80 and 20 rows read, nextPosition is 100: no next key and
        // itemsAfter 0.
        return LoadResult.Page(
            data = rows,
            prevKey = if (offset <= 0 || rows.isEmpty()) null else offset,
            nextKey = if (rows.isEmpty() || nextPosition >= itemCount) null else nextPosition,
            itemsBefore = offset,
            itemsAfter = maxOf(0, itemCount - nextPosition),
        )
    }
}
