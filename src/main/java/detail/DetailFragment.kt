package detail

/** The article screen BaseScreen opens, under the name the screen params use. */
typealias DetailFragment = app.article.DetailFragment
