package app.data.pair

/** Kind of a link of `linksInfo`; [code] is its `type` column. */
enum class CategoryType(val code: Int) {
    INNER_LINK(0),
    APP_LINK(1),
    EXTERNAL_LINK(2),
    VIDEO(3);

    companion object {
        /** The kind stored as [code], or null for an unknown one. */
        @JvmStatic
        fun fromCode(code: Int?): CategoryType? = entries.firstOrNull { it.code == code }
    }
}
