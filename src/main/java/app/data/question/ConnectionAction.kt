/*
 * Applies one Question write to a given connection: kind 0 hands it to the owner's entityAdapter
 * and yields Unit, and every other kind returns the questionAdapter insert result.
 */
package app.data.question

import androidx.sqlite.SQLiteConnection as DbConnection
import kotlin.Unit
import kotlin.jvm.functions.Function1

class ConnectionAction(val owner: QuestionDao, val question: Question, val kind: Int) : Function1<DbConnection, Any?> {
    override fun invoke(connection: DbConnection): Any? {
        when (kind) {
            0 -> {
                owner.entityAdapter.handle(connection, question)
                return Unit
            }
            else -> {
                return owner.questionAdapter.insert(connection, question)
            }
        }
    }
}
