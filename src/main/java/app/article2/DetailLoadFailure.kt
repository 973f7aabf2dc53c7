package app.article2

import android.util.Log

// Error callbacks of the article screen's loads (the second block of loadInParallel): each logs
// the failure with what was looked up and hands it on, so the screen shows its error state.

/** Failure of the load by entity id. */
internal class FetchRemote(private val entityId: Int) : suspend (Throwable) -> Nothing {
    override suspend fun invoke(error: Throwable): Nothing {
        Log.e("DefaultArticleRepository", "detailByEntityId entityId=$entityId", error)
        throw error
    }
}

/** Failure of the load by id. */
internal class FetchRemoteArticle(private val articleId: Int) : suspend (Throwable) -> Nothing {
    override suspend fun invoke(error: Throwable): Nothing {
        Log.e("DefaultArticleRepository", "detailById id=$articleId", error)
        throw error
    }
}

/** Failure of the load by name. */
internal class CitationSource(private val name: String) : suspend (Throwable) -> Nothing {
    override suspend fun invoke(error: Throwable): Nothing {
        Log.e("DefaultArticleRepository", "detailByName name=$name", error)
        throw error
    }
}
