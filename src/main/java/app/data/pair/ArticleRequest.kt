package app.data.pair

/** What a search looks in: article names only, or the full text of the articles. */
enum class ArticleRequest {
    SEARCH_BY_NAME,
    SEARCH_BY_FULLTEXT,
    SEARCH_BY_NAME_AND_FULLTEXT
}
