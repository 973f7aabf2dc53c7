package app.embeddings

/** Kind of content a recommendation or an engagement event is about. */
enum class ContentType {
    ARTICLE
}
