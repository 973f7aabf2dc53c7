/*
 * Casts the argument to a SQLiteConnection and inserts node through element's lane0 when kind is
 * 0, otherwise through lane1.
 */
package app.content.db

import androidx.sqlite.SQLiteConnection

class BulkWriteFunction(
    val element: TaskGroup,
    val node: List<Any?>,
    val kind: Int
) : (Any) -> Unit {
    override fun invoke(arg: Any) {
        val arr = arg as SQLiteConnection
        when (kind) {
            0 -> element.lane0.insert(arr, node)
            else -> element.lane1.insert(arr, node)
        }
    }
}
