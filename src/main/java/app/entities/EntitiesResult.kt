package app.entities

import androidx.paging.PagingData
import app.data.option.TitleArticleWithPictograms
import app.data.pair.FirstLetter
import kotlinx.coroutines.flow.Flow

/**
 * One search of the entities screen: the pages of entities, and the first letters of their names
 * with the 0-based position of each letter's first entity, for the side index.
 */
data class EntitiesResult(
    val presentFlow: Flow<PagingData<TitleArticleWithPictograms>?>,
    val sections: List<FirstLetter>,
)
