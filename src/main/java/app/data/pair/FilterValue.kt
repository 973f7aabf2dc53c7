/*
 * A filter condition whose default id comes from IdGenerator.counter when it is constructed.
 */
package app.data.pair

data class FilterValue(
    val id: Int = IdGenerator.counter.getAndIncrement(),
    val parameter: FilterItem,
    val operator: Any,
    val value: Any,
)
