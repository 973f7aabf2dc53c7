package app.article

import android.content.Context
import app.util.safeCall

suspend fun DetailViewModel.LoadArticleAction(context: Context): Any? {
    // The return type is Any? because this returns whatever safeCall yields, not only the
    // built String.
    return safeCall(
        { ArticleHtmlBuilder(context) },
        { error -> GetHtmlSuspend(2, null).invoke(error, null) }
    )
}
