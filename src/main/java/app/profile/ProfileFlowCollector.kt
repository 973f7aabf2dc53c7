/*
 * Forwards a value into a flow collector according to the kind fixed at construction. Kind 0 casts
 * the value to ArticleDatabase and relays the whole user-profile flow. Any other kind casts it to
 * an array and emits a single element.
 */
package app.profile

import app.state.NoValue
import com.core.database.article.ArticleDatabase
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

/**
 * プロフィール関連のフローで使われるコレクタークラス。
 *
 * @property kind 処理の種類。0: データベースのユーザープロフィールを流す。それ以外: 結合された値のうち最初の既定値以外を流す。
 */
class ProfileFlowCollector(private val kind: Int) {
    /**
 * 種類に応じてフローを収集し、コレクターへ流す関数。
 *
 * @param collector 結果を受け取るFlowCollector
 * @param value 対象となるデータオブジェクト
 */
suspend fun invoke(collector: FlowCollector<Any?>, value: Any?) {
        return when (kind) {
            0 -> {
                val db = value as ArticleDatabase
                collector.emitAll(db.getRecommendationDao().getUserProfileFlow())
            }
            else -> {
                val array = value as Array<*>
                // For [NoValue, x, y] this emits x; an empty or all-NoValue array emits NoValue.
                val emittable = array.firstOrNull { it != NoValue } ?: NoValue
                collector.emit(emittable)
            }
        }
    }
}
