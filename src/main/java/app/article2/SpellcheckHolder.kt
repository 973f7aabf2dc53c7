/*
 * Turns a user query, optional parameter filters and a search mode into one SQLite FTS5 query
 * string for articles. buildSearchQuery splits the normalized query into word tokens and builds a
 * NEAR phrase and an OR list from them. It asks collectSpellcheckTerms for suggestion-based
 * alternatives and turns the filters into EXISTS conditions. When tokens remain, it stacks CTEs
 * for near matches, OR matches and spellcheck matches, ranks them with weighted bm25 and applies
 * the filters to their union; otherwise it queries the dictionary table by filters alone. The
 * spellcheck configuration supplies highlight markers and suggestion limits.
 */
package app.article2

import android.content.Context
import app.data.pair.ArticleRequest
import app.data.pair.FilterValue
import app.data.pair.FilterOperator as NumberOperator
import app.data.pair.FilterParameterType as ParameterType
import app.installation.StringHelper
import app.spellcheck.SpellSuggester
import app.util.CollectionUtils
import com.core.remoteconfig.models.ConfigSpellcheckForLang

/**
 * Builds SQLite full-text search queries for articles, widening the query with spellcheck suggestions.
 */
public class SpellcheckHolder(
    private val spellcheckConfig: ConfigSpellcheckForLang
) {
    /**
     * Builds an FTS5 bm25 ranking expression: name searches pass only the first column's weight,
     * while other modes also weight the second column. bm25 gives lower scores to better matches,
     * so larger weights push strong matches further toward the top of an ascending sort.
     */
    fun bm25Rank(searchRequest: ArticleRequest, tableName: String, weight: Int, column: Int): String {
        if (searchRequest == ArticleRequest.SEARCH_BY_NAME)
            return "bm25($tableName, ${weight})"
        else
            return "bm25($tableName, ${weight}, $column)"
    }
    suspend fun buildSearchQuery(context: Context, searchRequest: ArticleRequest, query: String, filters: List<FilterValue>, filterByLength: FilterByLength): String {
        // Splits on every run of characters that are neither letters nor decimal digits. A leading
        // separator yields an empty first token, which the filters below drop; for example "red
        // apple, pie" gives red, apple and pie.
        val splitSearch = StringHelper.normalize(query).trim().split(Regex("[^\\p{L}\\p{Nd}]+"))
        // An OR list of all tokens, so a row matching any one word qualifies: red OR apple OR pie.
        var queryPrefix = splitSearch
            .filter { it.isNotEmpty() }
            .joinToString(" OR ") {
                "$it"
            }
            .trim()

        // Full-text searches are limited to the definition column with an FTS5 column filter;
        // other modes leave the expression unfiltered.
        if (queryPrefix.isNotEmpty()) {
            queryPrefix =
                if (searchRequest != ArticleRequest.SEARCH_BY_FULLTEXT) {
                    queryPrefix

                } else {
                    "definition:$queryPrefix"
                }
        }

        var queryNearPhrases = splitSearch
            .filter { it.isNotEmpty() }
            .joinToString(" ") {
                "$it"
            }
            .trim()
        if (queryNearPhrases.isNotEmpty()) {
            // Requires all tokens to fall within 25 tokens of each other, e.g. NEAR(red apple
            // pie,25).
            queryNearPhrases = "NEAR(${queryNearPhrases},25)"

            queryNearPhrases =
                if (searchRequest != ArticleRequest.SEARCH_BY_FULLTEXT) {
                    queryNearPhrases

                } else {
                    "definition: $queryNearPhrases"
                }
        }

        // Worked out from the raw query. It is an empty string when no token survives or no
        // suggestion comes back, and then the spellcheck CTE and its UNION are left out below.
        val spellcheckTerms = collectSpellcheckTerms(query, searchRequest, filterByLength)

        // Each filter becomes a condition on its parameter, in an EXISTS on the entity's parameter
        // rows (as DispatchFunction kinds 0, 1 and 3 wrap them); the groups are joined with AND.
        val floatCondition = filters
            .filter { it.parameter.type == ParameterType.FLOAT }
            .map { filter ->
                val valueCondition = when ((filter.operator as NumberOperator).ordinal) {
                    // Operator ordinal 0 maps to greater than, 1 to less than and 2 to equality;
                    // any other ordinal throws. The value goes into the SQL text as it stands.
                    0 -> "f.Value > ${filter.value}"
                    1 -> "f.Value < ${filter.value}"
                    2 -> "f.Value = ${filter.value}"
                    else -> throw NoWhenBranchMatchedException()
                }
                "f.TypeParameterId=${filter.parameter.id} AND $valueCondition"
            }
            .joinToString(" AND ") { "EXISTS (SELECT 1 FROM entity2parameters_value_float f WHERE f.EntityId = ur.entityId AND $it)" }
        // Same shape as the float groups, but against the integer value table.
        val integerCondition = filters
            .filter { it.parameter.type == ParameterType.INTEGER }
            .map { filter ->
                val valueCondition = when ((filter.operator as NumberOperator).ordinal) {
                    0 -> "f.Value > ${filter.value}"
                    1 -> "f.Value < ${filter.value}"
                    2 -> "f.Value = ${filter.value}"
                    else -> throw NoWhenBranchMatchedException()
                }
                "f.TypeParameterId=${filter.parameter.id} AND $valueCondition"
            }
            .joinToString(" AND ") { "EXISTS (SELECT 1 FROM entity2parameters_value_int f WHERE f.EntityId = ur.entityId AND $it)" }
        // A list filter matches when the entity has any of the given strings for that parameter.
        // Single quotes inside each value are doubled to form SQL string literals.
        val listCondition = filters
            .filter { it.parameter.type == ParameterType.LIST }
            .map { filter ->
                @Suppress("UNCHECKED_CAST")
                val values = filter.value as List<String>
                "sv.TypeParameterId=${filter.parameter.id} AND sv.Value in (${values.joinToString(", ") { "'${it.replace("'", "''")}'" }})"
            }
            .joinToString(" AND ") { "EXISTS (SELECT 1 FROM entity2parameters_value_string_view sv WHERE sv.EntityId = ur.entityId AND $it)" }
        // Concatenates the non-empty groups, each ending in a newline, with an AND line between
        // them. For example, one float filter and one list filter give the float EXISTS, a line
        // with AND, then the list EXISTS. The conditions refer to ur.entityId, and both final
        // queries alias their source as ur.
        val filterWhereResult = buildString {
            if (floatCondition.isNotEmpty()) {
                append(floatCondition)
                append('\n')
            }
            if (integerCondition.isNotEmpty()) {
                if (isNotEmpty()) {
                    append("AND")
                    append('\n')
                }
                append(integerCondition)
                append('\n')
            }
            if (listCondition.isNotEmpty()) {
                if (isNotEmpty()) {
                    append("AND")
                    append('\n')
                }
                append(listCondition)
                append('\n')
            }
        }

        // Both token strings come from the same tokens, so they are empty together. In that case
        // only a filter-based listing of dictionary rows sorted by name is built, and with no
        // filters the result is an empty string.
        return if (queryNearPhrases.isEmpty() || queryPrefix.isEmpty()) {
            return if (filterWhereResult.isNotEmpty())
                """
                SELECT ur._id as id,
                       ur.Name as name,
                       '' as shortDefinition,
                       ur.entityId as entityId,
                       ur.Ext as ext, 
                       ur.smallId as smallId
                FROM dictionary as ur
                WHERE ${filterWhereResult}
                ORDER BY name
                LIMIT ${if (CollectionUtils.isLowEndDevice(context)) 40 else 100}
                """.trimIndent() else ""
        } else {
            // Name searches read the fts_names table; all other modes read fts.
            val idaArticlesTable = if (searchRequest == ArticleRequest.SEARCH_BY_NAME)
                "fts_names"
            else
                "fts"

            // Name searches show no definition snippet. Other modes take a snippet of up to 25
            // tokens with ellipses from column 1, marked with fixed font tags here and with the
            // configured markers in the spellcheck CTE.
            val preciseNearResultSnippet = if(searchRequest == ArticleRequest.SEARCH_BY_NAME)
                "''"
            else
                "snippet(${idaArticlesTable},1, '<font color=\"#6495ED\">', '</font>', '…', 25)"

            val definitionSnippet = if (
                searchRequest == ArticleRequest.SEARCH_BY_NAME) {
                "''"
            } else {
                "snippet(${idaArticlesTable},1, '${spellcheckConfig.symbolStartSelected}', '${spellcheckConfig.symbolEndSelected}', '…', 25)"
            }

            // Full-text searches show the stored dictionary name unmarked; other modes highlight
            // matches in column 0.
            val preciseNearResultHighlight = if(searchRequest == ArticleRequest.SEARCH_BY_FULLTEXT)
                "d.Name"
            else
                "highlight(${idaArticlesTable},0, '<font color=\"#6495ED\">', '</font>')"

            val fieldName = if(searchRequest == ArticleRequest.SEARCH_BY_FULLTEXT)
                "d.Name"
            else
                "highlight(${idaArticlesTable},0, '${spellcheckConfig.symbolStartSelected}', '${spellcheckConfig.symbolEndSelected}')"

            // Extra CTE for words matched through spellcheck suggestions, excluding rows already found.
            val spellcheckQuery = if (spellcheckTerms.isNotEmpty())
                """, spellcheckQuery as (
                SELECT ${idaArticlesTable}._id as id,
                   $fieldName as name,
                   $definitionSnippet as shortDefinition,
                   d.entityId as entityId,
                   d.Ext as ext, 
                   d.smallId as smallId, 
                   ${bm25Rank(searchRequest, idaArticlesTable, 50, 1)}  as orderBy
                FROM ${idaArticlesTable} 
                    LEFT JOIN dictionary as d  on d._id=${idaArticlesTable}._id
                WHERE ${idaArticlesTable} MATCH '$spellcheckTerms'  and  ${idaArticlesTable}._id not in (
                    select id from parseNearPhrases
                    union
                    select id from parseAndPrefix
                )
            ) """.trimIndent()
            else
                ""

            // Added inside unionResult only when the spellcheck CTE exists, since this text names
            // that CTE.
            val spellcheckUnion = if (spellcheckTerms.isNotEmpty())
                """
                UNION
                SELECT id, name, shortDefinition, entityId, ext, smallId, orderBy
                FROM spellcheckQuery
                """.trimIndent()
            else
                ""

            // The weights are 400/4 for near matches, 100/2 for OR matches and 50/1 for spellcheck
            // matches. For comparable raw scores, this sorts near matches first and spellcheck
            // matches last.
            val preciseNearResultOrderBy = bm25Rank(searchRequest, idaArticlesTable, 400, 4)

            val preciseAndPrefixResultOrderBy = bm25Rank(searchRequest, idaArticlesTable, 100, 2)

            // Each CTE excludes ids found by the earlier ones, so a row is reported only at its
            // strongest tier. The leading comma of the spellcheck CTE chains it after
            // parseAndPrefix, and the comma after it starts unionResult. The final DISTINCT, the
            // filter WHERE, the ascending orderBy and a limit of 40 rows on low-end devices or 100
            // otherwise shape the result.
            return """
            WITH parseNearPhrases as  (
                SELECT ${idaArticlesTable}._id as id,
                   $preciseNearResultHighlight as name,
                   $preciseNearResultSnippet as shortDefinition,
                   d.entityId as entityId,
                   d.Ext as ext, 
                   d.smallId as smallId, 
                   $preciseNearResultOrderBy  as orderBy
                FROM ${idaArticlesTable} 
                    LEFT JOIN dictionary as d  on d._id=${idaArticlesTable}._id
                WHERE ${idaArticlesTable}  MATCH '$queryNearPhrases'
            ), parseAndPrefix AS (
                SELECT ${idaArticlesTable}._id as id,
                   $preciseNearResultHighlight as name,
                   $preciseNearResultSnippet as shortDefinition,
                   d.entityId as entityId,
                   d.Ext as ext, 
                   d.smallId as smallId, 
                   $preciseAndPrefixResultOrderBy  as orderBy
                FROM ${idaArticlesTable} 
                    LEFT JOIN dictionary as d  on d._id=${idaArticlesTable}._id
                WHERE ${idaArticlesTable} MATCH '$queryPrefix'  and  ${idaArticlesTable}._id not in (select id from parseNearPhrases)
            )
            $spellcheckQuery,
            unionResult(id, name, shortDefinition, entityId, ext, smallId, orderBy) as ( 
                SELECT id, name, shortDefinition, entityId, ext, smallId, orderBy
                FROM parseNearPhrases
                UNION
                SELECT id, name, shortDefinition, entityId, ext, smallId, orderBy
                FROM parseAndPrefix
                $spellcheckUnion
            )
            SELECT DISTINCT id, name, shortDefinition, entityId, ext, smallId, orderBy
            FROM unionResult as ur
            ${if (filterWhereResult.isNotEmpty()) "WHERE ${filterWhereResult}" else ""}
            ORDER BY  orderBy
            LIMIT ${if (CollectionUtils.isLowEndDevice(context)) 40 else 100}""".trimIndent()
        }
    }

    /**
     * Builds an FTS5 OR expression from spellcheck suggestions. Tokens of three or more characters
     * are replaced by whatever suggest returns for them, using the configured score limit, result
     * count and minimum word length, while shorter tokens stay as typed. For example, if suggest
     * returned cat and hat for kat, "at kat" becomes at OR cat OR hat; a long token with no
     * suggestions contributes nothing.
     */
    suspend fun collectSpellcheckTerms(
        query: String,
        searchRequest: ArticleRequest,
        filterByLength: SpellSuggester
    ): String {
        val terms = StringHelper.normalize(query)
            .trim()
            .split(Regex("[^\\p{L}\\p{Nd}]+"))
            .filter { it.isNotEmpty() }
            .flatMap { term ->
                // Short words are kept as they are; longer ones are replaced by their suggestions.
                if (term.length >= 3)
                    filterByLength.suggest(
                        term,
                        spellcheckConfig.maxScore,
                        spellcheckConfig.top,
                        spellcheckConfig.minLengthWordForSpellcheck
                    )
                else{
                    listOf(term)
                }
            }
            .joinToString(" OR ") {
                it
            }
            .trim()
        // Full-text searches get the same definition column prefix as the main query; when no
        // terms remain, the result is an empty string.
        return if (terms.isNotEmpty()) {
            if (searchRequest == ArticleRequest.SEARCH_BY_FULLTEXT) {
                "definition:$terms"
            } else {
                terms
            }
        } else {
            ""
        }
    }

}
