package app.article2

import V0.c_2

/** Binds the category id to both category placeholders, then the name pattern. */
class DictionarySearchArgBinder(
    private val categoryId: Int,
    private val searchTerm: String,
) : (c_2) -> Unit {

    override fun invoke(bind: c_2) {
        bind.f(1, categoryId)
        // The second copy fills the `-1=?` test, so an id of -1 disables the category filter.
        bind.f(2, categoryId)
        bind.e(3, searchTerm)
    }
}

class SearchArgBinder(
    private val filterCategoryId: Int,
    private val searchTerm: String,
) : (c_2) -> Unit {

    override fun invoke(bind: c_2) {
        bind.f(1, filterCategoryId)
        bind.e(2, searchTerm)
    }
}
