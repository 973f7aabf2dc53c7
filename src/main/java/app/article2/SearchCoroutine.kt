/*
 * Runs DispatchingAction(3, query, dbPath) in a transaction on this RowMappers' database and
 * returns its result.
 */
package app.article2

import app.data.query.RowMappers
import app.search.ui.DispatchingAction

internal suspend fun RowMappers.searchCoroutine(query: String?, dbPath: String?): AbstractActionsQuery =
    executeInTransaction(database, DispatchingAction(3, query, dbPath), true, false)
