/*
 * Runs one read query on a connection, chosen by kind and parameterized by key, and returns the
 * mapped result. Kind 0 loads the question whose id is key. Kind 1 loads all questions whose
 * lang_id is key, newest date first. Both make two passes over the statement: the first collects
 * ids into a map of empty lists that the owning QuestionDao's loadCitations fills, and the second
 * builds each question paired with its list. Any other kind reads the article_data row for
 * entityId key and decodes its embedding. owner must be a QuestionDao for kinds 0 and 1 and an
 * ArticleDao otherwise, or the cast throws.
 */
package app.data.question

import app.data.query.ArticleDatabase2 as ArticleDao
import app.data.value.ArticleData
import androidx.collection.LongSparseArray as LongMap
import app.data.converter.FloatArrayCodec
import androidx.sqlite.SQLiteConnection as DbConnection
import java.util.Date
import kotlin.jvm.functions.Function1
import androidx.room.util.getColumnIndexOrThrow
import app.data.question.Citation as CitationEntry
import app.data.question.QuestionWithCitations as QuestionSuspendCallArgs

class QuestionQueryReader(val key: Int, val kind: Int, val owner: Any) :
    (DbConnection) -> Any? {
    override fun invoke(connection: DbConnection): Any? {
        when (kind) {
            0 -> {
                // The dao is needed only for loadCitations; a different owner type throws
                // ClassCastException here.
                val dao = owner as QuestionDao
                val _sql = "SELECT * FROM questions WHERE id = ?"
                val _stmt = connection.prepare(_sql)
                var _argIndex = 1
                try {
                    // key is an Int widened to Long for binding.
                    _stmt.bindLong(_argIndex, key.toLong())
                    // Each lookup throws if its column is absent from SELECT *, so a schema
                    // mismatch fails before any row is read.
                    val _columnIndexOfId = getColumnIndexOrThrow(_stmt, "id")
                    val _columnIndexOfDate = getColumnIndexOrThrow(_stmt, "date")
                    val _columnIndexOfQuestion = getColumnIndexOrThrow(_stmt, "question")
                    val _columnIndexOfLangId = getColumnIndexOrThrow(_stmt, "lang_id")
                    val _columnIndexOfTaskId = getColumnIndexOrThrow(_stmt, "task_id")
                    val _columnIndexOfAnswer = getColumnIndexOrThrow(_stmt, "answer")
                    val _collectionCitation = LongMap<ArrayList<CitationEntry>>()
                    // First pass: each id gets an empty list, and indexOfKey keeps a repeated id
                    // from replacing a list already present.
                    while (_stmt.step()) {
                        val _key = _stmt.getLong(_columnIndexOfId)
                        if (_collectionCitation.indexOfKey(_key) < 0) {
                            _collectionCitation.put(
                                _key,
                                ArrayList<CitationEntry>()
                            )
                        }
                    }
                    // reset rewinds the statement with its bindings kept, so the second pass sees
                    // the same rows again.
                    _stmt.reset()
                    // Citations must be loaded before the second pass, because each result takes
                    // its list from this map.
                    dao.loadCitations(connection, _collectionCitation)
                    val _result: QuestionSuspendCallArgs
                    // Only the first row is used; an empty result throws below rather than
                    // returning null.
                    if (_stmt.step()) {
                        val _tmpId: Int
                        _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
                        val _tmpDate: Date?
                        val _tmp: Long?
                        if (_stmt.isNull(_columnIndexOfDate)) {
                            _tmp = null
                        } else {
                            _tmp = _stmt.getLong(_columnIndexOfDate)
                        }
                        _tmpDate = _tmp?.let { Date(it) }
                        if (_tmpDate == null) {
                            error("Expected NON-NULL 'java.util.Date', but it was NULL.")
                        }
                        val _tmpQuestion: String
                        _tmpQuestion = _stmt.getText(_columnIndexOfQuestion)
                        val _tmpLangId: Int
                        _tmpLangId = _stmt.getLong(_columnIndexOfLangId).toInt()
                        val _tmpTaskId: String?
                        if (_stmt.isNull(_columnIndexOfTaskId)) {
                            _tmpTaskId = null
                        } else {
                            _tmpTaskId = _stmt.getText(_columnIndexOfTaskId)
                        }
                        val _tmpAnswer: String?
                        if (_stmt.isNull(_columnIndexOfAnswer)) {
                            _tmpAnswer = null
                        } else {
                            _tmpAnswer = _stmt.getText(_columnIndexOfAnswer)
                        }
                        val _tmpQuestionEntity: Question =
                            Question(_tmpId, _tmpDate, _tmpQuestion, _tmpLangId, _tmpTaskId, _tmpAnswer)
                        val _tmpCitationsCollection: List<CitationEntry>
                        val _key_1: Long
                        // The id is read again from the current row to find this question's list,
                        // which loadCitations filled or left empty.
                        _key_1 = _stmt.getLong(_columnIndexOfId)
                        _tmpCitationsCollection = _collectionCitation.get(_key_1)
                            ?: error("Required value was null.")
                        _result = QuestionSuspendCallArgs(_tmpQuestionEntity, _tmpCitationsCollection)
                    } else {
                        error("The query result was empty, but expected a single row to return a NON-NULL object of type <com.core.database.qa_service.QAWithCitation>.")
                    }
                    return _result
                } finally {
                    _stmt.close()
                }
            }

            1 -> {
                val dao = owner as QuestionDao
                // Same two-pass mapping as kind 0, but every row becomes a result, and no matching
                // rows gives an empty list instead of an error.
                val _sql = "SELECT * FROM questions WHERE lang_id = ? ORDER BY date DESC"
                val stmt = connection.prepare(_sql)
                var argIndex = 1
                try {
                    stmt.bindLong(argIndex, key.toLong())
                    val idIndex = getColumnIndexOrThrow(stmt, "id")
                    val dateIndex = getColumnIndexOrThrow(stmt, "date")
                    val questionIndex = getColumnIndexOrThrow(stmt, "question")
                    val langIndex = getColumnIndexOrThrow(stmt, "lang_id")
                    val taskIndex = getColumnIndexOrThrow(stmt, "task_id")
                    val answerIndex = getColumnIndexOrThrow(stmt, "answer")
                    val citationMap = LongMap<ArrayList<CitationEntry>>()
                    while (stmt.step()) {
                        // This local key shadows the constructor's key, which was already bound
                        // above and is not used again.
                        val key = stmt.getLong(idIndex)
                        if (citationMap.indexOfKey(key) < 0) {
                            citationMap.put(key,
                                ArrayList<CitationEntry>())
                        }
                    }
                    stmt.reset()
                    dao.loadCitations(connection, citationMap)
                    val result: MutableList<QuestionSuspendCallArgs>
                    result = ArrayList()
                    // Second pass: rows come back in date DESC order, so for dates 300 and 100 the
                    // 300 row is added first.
                    while (stmt.step()) {
                        val tmpId: Int
                        tmpId = stmt.getLong(idIndex).toInt()
                        val tmpDate: Date?
                        val tmp: Long?
                        if (stmt.isNull(dateIndex)) {
                            tmp = null
                        } else {
                            tmp = stmt.getLong(dateIndex)
                        }
                        tmpDate = tmp?.let { Date(it) }
                        if (tmpDate == null) {
                            error("Expected NON-NULL 'java.util.Date', but it was NULL.")
                        }
                        val tmpQuestion: String
                        tmpQuestion = stmt.getText(questionIndex)
                        val tmpLangId: Int
                        tmpLangId = stmt.getLong(langIndex).toInt()
                        val tmpTaskId: String?
                        if (stmt.isNull(taskIndex)) {
                            tmpTaskId = null
                        } else {
                            tmpTaskId = stmt.getText(taskIndex)
                        }
                        val tmpAnswer: String?
                        if (stmt.isNull(answerIndex)) {
                            tmpAnswer = null
                        } else {
                            tmpAnswer = stmt.getText(answerIndex)
                        }
                        val questionItem =
                            Question(tmpId, tmpDate, tmpQuestion, tmpLangId, tmpTaskId, tmpAnswer)

                        val citationsCollection: List<CitationEntry>
                        val key_1: Long
                        key_1 = stmt.getLong(idIndex)
                        // Each question gets the list that loadCitations filled for its id.
                        citationsCollection = citationMap.get(key_1)
                            ?: error("Required value was null.")
                        result.add(QuestionSuspendCallArgs(questionItem, citationsCollection))
                    }
                    return result
                }
                finally {
                    stmt.close()
                }
            }

            else -> {
                // The cast only checks the owner's type; the ArticleDao itself is not used in this
                // branch.
                owner as ArticleDao
                val sql = "SELECT * FROM article_data WHERE entityId = ?"
                val stmt = connection.prepare(sql)
                var argIndex = 1
                try {
                    stmt.bindLong(argIndex, key.toLong())
                    val entityIdIndex = getColumnIndexOrThrow(stmt, "entityId")
                    val embeddingIndex = getColumnIndexOrThrow(stmt, "unitEmbedding")
                    val updatedIndex = getColumnIndexOrThrow(stmt, "updatedAt")
                    // At most one row is read; if no row matches, null is returned rather than an
                    // error.
                    val result: ArticleData?
                    if (stmt.step()) {
                        val articleId = stmt.getLong(entityIdIndex).toInt()
                        // A NULL unitEmbedding is passed to FloatArrayCodec.decode as null; a null
                        // decode result throws instead of building ArticleData.
                        val embeddingBytes = if (stmt.isNull(embeddingIndex)) {
                            null
                        } else {
                            stmt.getBlob(embeddingIndex)
                        }
                        val embedding = FloatArrayCodec.decode(embeddingBytes)
                            ?: error("Expected NON-NULL 'kotlin.FloatArray', but it was NULL.")
                        val updated = stmt.getLong(updatedIndex)
                        // ArticleData takes entityId, updatedAt and the decoded embedding, in that
                        // order.
                        result = ArticleData(articleId, updated, embedding)
                    } else {
                        result = null
                    }
                    return result
                } finally {
                    stmt.close()
                }
            }
        }
    }
}
