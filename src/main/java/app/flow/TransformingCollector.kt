/*
 * Runs one of three per-value steps, chosen by the constructor. Each step's two inputs sit in the
 * untyped first and second fields and are cast back in emit. Kind 0 backs DistinctFlow by holding
 * the last passed value in a shared ObjectRef. Kind 1 drops values while the predicate holds and
 * passes everything once it first fails. Kind 2 turns a list of recommended items into
 * TitleArticle entries looked up in the article database.
 */
package app.flow

import app.article2.ArticleLoader
import app.data.pair.TitleArticle
import app.flow.internal.FlowUtils
import app.recommendations.RecommendedItem
import com.bumptech.glide.d_2
import com.core.database.article.ArticleDatabase
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

class TransformingCollector : FlowCollector<Any?> {
    val kind: Int
    val downstream: FlowCollector<Any?>
    val first: Any?
    val second: Any?

    constructor(
        owner: DistinctFlow,
        previous: Ref.ObjectRef<*>,
        downstream: FlowCollector<Any?>,
    ) {
        this.kind = 0
        this.first = owner
        this.second = previous
        this.downstream = downstream
    }

    constructor(
        flag: Ref.BooleanRef,
        downstream: FlowCollector<Any?>,
        predicate: suspend (Any?) -> Boolean,
    ) {
        this.kind = 1
        this.first = flag
        this.downstream = downstream
        this.second = predicate
    }

    constructor(
        downstream: FlowCollector<Any?>,
        database: ArticleDatabase,
        loader: ArticleLoader,
    ) {
        this.kind = 2
        this.downstream = downstream
        this.first = database
        this.second = loader
    }

    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                val ref = second as Ref.ObjectRef<Any?>
                val previous = ref.element
                // Only the last passed value is compared, not every earlier one. With equality as
                // the predicate, input 1,1,2,1 passes 1,2,1.
                if (
                    previous === FlowUtils.UNINITIALIZED ||
                    !(first as DistinctFlow).predicate(previous, value)
                ) {
                    ref.element = value
                    downstream.emit(value)
                }
            }
            1 -> {
                val flag = first as Ref.BooleanRef
                // Once the flag is set, the predicate is never called again, so later values pass
                // even if they would match it.
                if (flag.element) {
                    downstream.emit(value)
                } else {
                    val predicate = second as suspend (Any?) -> Boolean
                    if (!predicate(value)) {
                        flag.element = true
                        downstream.emit(value)
                    }
                }
            }
            else -> {
                val database = first as ArticleDatabase
                val loader = second as ArticleLoader
                val articles = ArrayList<TitleArticle>()
                for (item in value as List<RecommendedItem>) {
                    // Items without a stored row are skipped, so the output list can be shorter
                    // than the input list.
                    val dictionary = database.getArticleDao().observeRows(item.articleId) ?: continue
                    articles += TitleArticle(
                        id = dictionary.id,
                        entityId = dictionary.entityId ?: -1,
                        imageSource = d_2.o(loader.getThumbnailUrl(dictionary)),
                        title = dictionary.name,
                    )
                }
                // One list is emitted for each input list, even when it is empty.
                downstream.emit(articles)
            }
        }
    }
}
