package app.spellcheck

/**
 * Gives the spellcheck dictionary's words close to a search term: at most [top] words scoring
 * under [maxScore], longer than [minLength] characters.
 */
interface SpellSuggester {
    suspend fun suggest(term: String, maxScore: Int, top: Int, minLength: Int): List<String>
}
