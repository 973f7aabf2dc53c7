package app.data.query

import I0.N_2
import V0.a_2
import app.data.value.SearchResult
import app.refresh.r_2

// Runs a raw query: mode 0 maps search rows, mode 1 reads the first column as text, any other mode reads a boolean.
class QueryRunner(@JvmField val sql: String, @JvmField val query: N_2, @JvmField val mode: Int) : (a_2) -> Any {
    override fun invoke(connection: a_2): Any = when (mode) {
        0 -> {
            val statement = connection.S(sql)
            val list = ArrayList<SearchResult>()
            try {
                // query.b is applied to the statement before the first step.
                query.b.invoke(statement)
                val idIndex = r_2.F(statement, "id")
                val entityIdIndex = r_2.u(statement, "entityId")
                val smallIdIndex = r_2.u(statement, "smallId")
                val extIndex = r_2.u(statement, "ext")
                val nameIndex = r_2.u(statement, "name")
                val shortDefIndex = r_2.u(statement, "shortDefinition")
                // An absent id or entityId column gives 0. smallId and ext are null when their
                // column is absent or NULL. name and shortDefinition columns must exist, or the
                // whole read throws.
                while (statement.Q()) { val id = if (idIndex == -1) 0 else statement.getLong(idIndex).toInt(); var entityId = 0; if (entityIdIndex != -1) { entityId = statement.getLong(entityIdIndex).toInt() }; val smallId = if (smallIdIndex == -1 || statement.isNull(smallIdIndex)) null else statement.getLong(smallIdIndex).toInt(); var ext: String? = null; if (extIndex != -1 && !statement.isNull(extIndex)) { ext = statement.M(extIndex) }; val name = if (nameIndex != -1) statement.M(nameIndex) else error("Missing value for a NON-NULL column 'name', found NULL value instead."); val shortDefinition = if (shortDefIndex != -1) statement.M(shortDefIndex) else error("Missing value for a NON-NULL column 'shortDefinition', found NULL value instead."); list.add(SearchResult(id, entityId, smallId, ext, name, shortDefinition)) }
            } finally { statement.close() }
            list
        }
        1 -> {
            val statement = connection.S(sql)
            val list = ArrayList<String>()
            // Collects column 0 of every row as text.
            try { query.b.invoke(statement); while (statement.Q()) { list.add(statement.M(0)) } } finally { statement.close() }
            list
        }
        else -> {
            val statement = connection.S(sql)
            var z = false
            // Only the first row is read. No row gives false, and a nonzero first column gives
            // true; for example, 2 gives true.
            try { query.b.invoke(statement); val z1 = statement.Q(); if (z1) { z = (statement.getLong(0).toInt() != 0) } } finally { statement.close() }
            z
        }
    }
}
