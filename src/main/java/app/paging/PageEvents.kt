package app.paging

/** A paging event of one source. */
interface PageEvent

/** A page event tagged with the position of the source that sent it. */
data class PageEventBox(val position: Int, val event: PageEvent)
