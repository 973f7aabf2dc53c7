package app.article

import app.data.pair.ArticleWithPictograms

/** The article screen's state the page actions read: its view model (ModeWebViewClient hands it on as such). */
typealias DetailState = DetailViewModel

/** The shown article, or the placeholder while it loads or after it failed ([DetailViewModel.getArticle]). */
val DetailViewModel.article: ArticleWithPictograms get() = getArticle()
