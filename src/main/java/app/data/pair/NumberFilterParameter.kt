/*
 * Numeric filter parameter with optional min and max bounds and a type chosen by the caller.
 */
package app.data.pair

data class NumberFilterParameter(
    override val id: Int,
    override val title: String,
    override val description: String,
    override val type: FilterParameterType,
    val min: Number?,
    val max: Number?
) : FilterItem()
