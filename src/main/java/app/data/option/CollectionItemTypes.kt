package app.data.option

import app.data.pair.CategoryType

/**
 * Kind of an item kept in a collection; [value] is the `type` column of `collection_items`.
 * Item clicks branch on the declaration order.
 */
enum class CollectionItemTypes(val value: Int) {
    ARTICLE(1),
    INNER_LINK(2),
    APP_LINK(3),
    EXTERNAL_LINK(4),
    VIDEO(5),
    CATEGORY(6),
    PHOTO_RECOGNITION(7),
    QUESTION(8);

    /** Same as [value]. */
    val id: Int get() = value

    companion object {
        /** The kind stored as [value], or null for an unknown one. */
        @JvmStatic
        fun of(value: Int?): CollectionItemTypes? = entries.firstOrNull { it.value == value }

        /** The kind a link of [type] is kept as, or null when such links are not kept. */
        @JvmStatic
        fun fromCategoryType(type: CategoryType?): CollectionItemTypes? = when (type) {
            CategoryType.INNER_LINK -> INNER_LINK
            CategoryType.APP_LINK -> APP_LINK
            CategoryType.EXTERNAL_LINK -> EXTERNAL_LINK
            CategoryType.VIDEO -> VIDEO
            null -> null
        }
    }
}
