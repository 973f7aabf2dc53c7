// Stand-in for requery's SQLiteDatabaseConfiguration: the path and open flags of one database.
package io.requery.android.database.sqlite

class SQLiteDatabaseConfiguration(
    @JvmField val path: String,
    @JvmField var openFlags: Int,
)
