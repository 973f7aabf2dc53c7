package app.data.photo

import androidx.sqlite.SQLiteConnection as DbConnection

// kind 0 updates the entity, any other kind inserts it and returns the insert result.
class ConnectionAction(
    private val dao: RecommendationStore,
    private val entity: DalriDex,
    private val kind: Int
) : Function1<DbConnection, Any?> {
    override operator fun invoke(_connection: DbConnection): Any? =
        when (kind) {
            0 -> {
                dao.recommendationStore.handle(_connection, entity)
                // The update result is dropped and Unit returned, so only the insert branch yields
                // a value.
                Unit
            }
            else -> dao.entityWriter.insert(_connection, entity)
        }
}
