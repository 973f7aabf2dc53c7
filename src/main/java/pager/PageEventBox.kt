package pager

/**
 * Where the shown part of a paged list lies in the loaded pages: how many loaded items come
 * before and after it.
 */
data class PageHint(
    val presentedItemsBefore: Int,
    val presentedItemsAfter: Int,
)

/**
 * A viewport hint tagged with the generation (the paging source) it was sent to; a newer
 * generation's hint replaces any hint of an older one.
 */
data class PageEventBox(
    val generation: Int,
    val hint: PageHint,
)
