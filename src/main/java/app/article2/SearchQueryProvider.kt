package app.article2

import app.data.pair.FilterByName
import app.data.pair.FilterType
import app.data.query.RowMappers
import app.data.query.SearchPagingSource
import I0.N_2
import O0.b_2
import java.lang.reflect.GenericArrayType
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.WildcardType
import kotlin.Lazy
import ub.q0_2
import Fc.C_2
import Xa.k

class SearchQueryProvider(
    private val articleFilter: FilterByName,
    private val dao: RowMappers,
    private val mainCategoryId: Int,
) : () -> SearchPagingSource {
    override operator fun invoke(): SearchPagingSource {
        // Lowercased to match lowerStr(Name), making the search case-insensitive. For example,
        // "ab" gives "ab%", "%ab" or "%ab%", and an empty name matches every non-null name.
        val keyword = articleFilter.categoryName.lowercase()
        // LIKE pattern for the selected match mode
        val searchQuery = when (articleFilter.filterType) {
            FilterType.STARTS_WITH -> "$keyword%"
            FilterType.ENDS_WITH -> "%$keyword"
            FilterType.INDIFFERENT -> "%${keyword}%"
        }
        // One dictionary row can link to several categories, so DISTINCT removes the duplicates
        // the join produces.
        val sql = "select DISTINCT d.*\n" + "from dictionary  d\n" + "    inner join " +
                "entity2categories e on e.EntityId=d.EntityId\n" +
                "where (e.CategoryId=? or -1=? ) AND lowerStr(Name) " +
                "LIKE ? ORDER BY Name ASC"
        val query = N_2(sql, DictionarySearchArgBinder(mainCategoryId, searchQuery))
        return SearchPagingSource(
            N_2(sql, b_2(query, 1)),
            dao,
            dao.database,
            arrayOf("dictionary", "entity2categories"),
            1,
        )
    }
}

class CategorySearchQueryProvider(
    private val categoryFilter: FilterByName,
    private val dao: RowMappers,
    private val parentCategoryId: Int,
) : () -> SearchPagingSource {
    override operator fun invoke(): SearchPagingSource {
        val keyword = categoryFilter.categoryName.lowercase()
        // LIKE pattern for the selected match mode
        val searchQuery = when (categoryFilter.filterType) {
            FilterType.STARTS_WITH -> "$keyword%"
            FilterType.ENDS_WITH -> "%$keyword"
            FilterType.INDIFFERENT -> "%${keyword}%"
        }
        // Only categories with at least one entity2categories row appear; DISTINCT collapses the
        // repeats from each linked entity.
        val sql = "select DISTINCT c.*\n" + "from categories  c\n" +
                "inner join entity2categories e on e.CategoryId=c.Id\n" +
                "WHERE c.ParentId=?  AND lowerStr(c.Name) " +
                "LIKE ? ORDER BY c.Name ASC"
        val query = N_2(sql, SearchArgBinder(parentCategoryId, searchQuery))
        return SearchPagingSource(
            N_2(sql, b_2(query, 2)),
            dao,
            dao.database,
            arrayOf("categories", "entity2categories"),
            0,
        )
    }
}

/** Resolves the Java type of one type argument of [type]. */
class TypeArgumentProvider(
    private val type: q0_2,
    private val index: Int,
    private val arguments: Lazy<List<Type>>,
) : () -> Type {
    override operator fun invoke(): Type {
        val javaType = type.b?.invoke() as Type?
        val componentType: Type
        if (javaType is Class<*>) {
            // A plain class has no type arguments: an array yields its component type, and
            // anything else yields Object.
            componentType = (if (javaType.isArray) javaType.componentType else Any::class.java)!!
        } else if (javaType is GenericArrayType) {
            // A generic array type has one argument only, at index 0.
            if (index != 0) {
                throw C_2("Array type has been queried for a non-0th argument: $type")
            }
            componentType = javaType.genericComponentType!!
        } else {
            if (javaType !is ParameterizedType) {
                throw C_2("Non-generic type has been queried for arguments: $type")
            }
            // Arguments are computed only in this branch; an index outside the list throws.
            var argument = arguments.value[index]
            if (argument is WildcardType) {
                // Prefer the lower bound, fall back to the upper bound
                argument = (k.j0(argument.lowerBounds) ?: k.i0(argument.upperBounds))!!
            }
            componentType = argument
        }
        return componentType
    }
}
