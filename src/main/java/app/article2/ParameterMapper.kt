/*
 * Reads every stored filter parameter and converts each one to a FilterItem according to its type
 * string. Numeric types keep their min and max as Float or Int, while LIST issues a second query
 * for that parameter's values.
 */
package app.article2

import app.data.pair.FilterItem
import app.data.pair.ListFilterParameter
import app.data.pair.NumberFilterParameter
import app.data.pair.FilterParameterType as NumberType
import app.data.query.RowMappers
import app.data.query.queryList
import app.data.query.queryParameters
import app.util.buffer.toObjectArray

/** Maps the stored filter parameters to [FilterItem]s by their type. */
internal class AbstractRepository {

    /**
     * The output keeps the order of queryParameters. Any unrecognised type throws and discards the
     * whole list, so no partial result is returned.
     */
    suspend operator fun invoke(db: RowMappers): List<FilterItem> {
        val list: MutableList<FilterItem> = ArrayList()
        for (p in db.queryParameters())
            // Type strings are matched exactly and case-sensitively: "FLOAT", "INTEGER" or "LIST".
            when (p.type) {
                "FLOAT" -> list.add(
                    NumberFilterParameter(
                        p.id, p.title, p.description,
                        NumberType.FLOAT,
                        p.minValue.toFloat(),
                        p.maxValue.toFloat(),
                    )
                )

                "INTEGER" -> list.add(
                    NumberFilterParameter(
                        p.id, p.title, p.description,
                        NumberType.INTEGER,
                        p.minValue.toInt(),
                        p.maxValue.toInt(),
                    )
                )

                "LIST" -> list.add(
                    ListFilterParameter(
                        p.title, p.description, p.id,
                        db.queryList(p).toObjectArray()
                    )
                )

                else -> throw Exception("Unknown type param: $p")
            }

        // If there are no stored parameters, an empty list is returned.
        return list

    }
}
