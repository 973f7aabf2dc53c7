package app.article

import android.content.Context

suspend fun DetailState.LoadArticleAction(context: Context): Any? {
    // The return type is Any? because this returns whatever runWithFallback yields, not only the
    // built String.
    return runWithFallback(
        { ArticleHtmlBuilder(context) },
        GetHtmlSuspend(2)
    )
}
