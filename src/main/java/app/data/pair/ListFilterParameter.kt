/*
 * List-type filter parameter. Data-class equality would compare its options array by reference, so
 * equals, hashCode and toString are overridden to use the array contents instead.
 */
package app.data.pair

data class ListFilterParameter(
    override val title: String,
    override val description: String,
    override val id: Int,
    val options: Array<Any?>
) : FilterItem() {
    /**
     * Fixed to LIST for every instance and not taken as a constructor property.
     */
    override val type: FilterParameterType = FilterParameterType.LIST

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ListFilterParameter) return false

        // Two parameters holding separate arrays with equal contents compare equal, for example
        // arrayOf(1, null) and another arrayOf(1, null).
        return id == other.id &&
                title == other.title &&
                description == other.description &&
                type == other.type &&
                options.contentEquals(other.options)
    }

    override fun hashCode(): Int {
        var result = id
        result = 31 * result + title.hashCode()
        result = 31 * result + description.hashCode()
        result = 31 * result + type.hashCode()
        // Options are hashed element by element, starting from 7
        result = 31 * result + options.fold(7) { hash, option -> hash * 31 + (option?.hashCode() ?: 0) }
        return result
    }

    override fun toString(): String {
        return "ListFilterParameter(id=$id, title=$title, description=$description, type=$type, options=" +
                options.joinToString(prefix = "[", postfix = "]") + ")"
    }

}
