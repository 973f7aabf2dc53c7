/*
 * Runs the SQL in query.a on an a_2 connection and binds its parameters through query.b. It then
 * maps each row stepped by Q to a CategoryEntity in mode 0, or a Dictionary in any other mode,
 * through RowMappers. The statement is closed in finally.
 */
package app.data.query

import I0.N_2
import V0.a_2
import app.data.value.CategoryEntity
import app.data.value.Dictionary

// Mode 0 maps rows to categories, any other mode to dictionaries.
class ListQueryRunner(@JvmField val query: N_2, @JvmField val mapper: RowMappers, @JvmField val mode: Int) : (a_2) -> List<Any> {
    override fun invoke(connection: a_2): List<Any> = when (mode) {
        0 -> {
            val statement = connection.S(query.a)
            query.b.invoke(statement)
            val list = ArrayList<CategoryEntity>()
            // readCategory repeats its column lookups for every row.
            try { while (statement.Q()) { list.add(RowMappers.readCategory(mapper, statement)) } } finally { statement.close() }
            list
        }
        else -> {
            val statement = connection.S(query.a)
            query.b.invoke(statement)
            val list = ArrayList<Dictionary>()
            try { while (statement.Q()) { list.add(RowMappers.readDictionary(mapper, statement)) } } finally { statement.close() }
            list
        }
    }
}
