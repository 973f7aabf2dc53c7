package app.data.query

import androidx.room.RoomDatabase

/**
 * DAO of the article database's history and article data tables (`history`, `article_data`); its
 * queries (ArticleDataReader) run on [roomDatabase].
 */
class ArticleDatabase2(@JvmField val roomDatabase: RoomDatabase)
