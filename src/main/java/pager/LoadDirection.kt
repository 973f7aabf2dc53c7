package pager

/** The end of a paged list a load is for: refresh, prepend or append. */
typealias LoadDirection = androidx.paging.LoadType
