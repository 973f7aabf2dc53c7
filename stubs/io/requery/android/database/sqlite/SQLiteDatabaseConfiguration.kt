// Stand-in for requery's SQLiteDatabaseConfiguration: the path and open flags of one database, and
// the custom scalar functions registered on it when it is opened.
package io.requery.android.database.sqlite

import java.util.function.UnaryOperator

class SQLiteDatabaseConfiguration(
    @JvmField val path: String,
    @JvmField var openFlags: Int,
) {
    /** Function name to function; each takes one text argument and gives text (or null). */
    @JvmField val customScalarFunctions = LinkedHashMap<String, UnaryOperator<String?>>()
}
