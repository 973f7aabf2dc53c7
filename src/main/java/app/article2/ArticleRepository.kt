package app.article2

import android.util.Log
import app.data.pair.FilterItem

/** ParameterSyncer's error branch: a failed load of the filter parameters is logged and gives none. */
internal class ArticleRepository {
    suspend operator fun invoke(error: Throwable): List<FilterItem> {
        Log.e("ParameterSyncer", "filter parameters", error)
        return emptyList()
    }
}
