package app.article2

import androidx.room.util.performSuspending
import app.data.query.RowMappers
import app.data.query.SpellfixQuery

// The spellcheck reads of the article DAO (RowMappers), on the spellfix tables.
/** Spellcheck words for a name search (`spellfix_names`). */
internal suspend fun RowMappers.searchByName(term: String, maxScore: Int, top: Int): List<String> =
    performSuspending(database, true, false, SpellfixQuery(term, maxScore, top, 0))

/** Spellcheck words for a full-text search (`spellfix`). */
internal suspend fun RowMappers.searchByKeywords(term: String, maxScore: Int, top: Int): List<String> =
    performSuspending(database, true, false, SpellfixQuery(term, maxScore, top, 1))
