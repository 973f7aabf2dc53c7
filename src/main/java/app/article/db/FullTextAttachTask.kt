package app.article.db

import app.data.query.QueryRunner
import app.room.SqlQuery
import com.appodeal.ads.v1_2
import com.core.database.article.ArticleDatabase
import java.io.File
import kotlin.jvm.internal.m_2

class FullTextAttachTask(
    private val database: ArticleDatabase,
    private val setup: FtsDatabaseManager,
    private val version: Int,
    private val file: File,
) {
    /**
     * The cached version is stored only after the attach call returns, so a failed attach leaves
     * the previous version recorded.
     */
    suspend fun run() {
        val dao = database.articleDao()
        val query = SqlQuery("ATTACH DATABASE ? AS fulltext", v1_2(file, 13))
        m_2.d0(dao.getDatabase(), QueryRunner("ATTACH DATABASE ? AS fulltext", query, 2), true, false)
        setup.setCachedVersion(version)
    }
}
