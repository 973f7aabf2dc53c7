/*
 * Suspends until owner.refreshIndex finishes and returns its result untyped.
 */
package app.refresh

internal suspend fun refreshInvoke(owner: FtsDatabaseManager): Any? = owner.refreshIndex()
