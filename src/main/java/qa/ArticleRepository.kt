package qa

/**
 * A lazily resolved binding of the app component (dagger's Lazy), as the view-model provider hands
 * it over: the home view model reads the article loader and the billing repository through it.
 */
typealias ArticleRepository = dagger.Lazy<*>
