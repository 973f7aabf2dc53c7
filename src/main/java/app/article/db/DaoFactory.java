package app.article.db;

import com.core.database.article.ArticleDatabase_Impl;

import app.content.db.TaskGroup;
import app.embedding.UserProfileDao;
import notification.NotificationDao;
import notification.EventTypeParser;
import parameter.ParameterDao;
import app.data.query.ArticleDatabase2;
import app.data.query.RowMappers;

import kotlin.jvm.functions.Function0;

// Lazily builds the DAO selected by id for the given database.
public final class DaoFactory implements Function0 {
    public final int id;
    public final ArticleDatabase_Impl database;

    public DaoFactory(ArticleDatabase_Impl articleDatabase_Impl, int id) {
        this.id = id;
        this.database = articleDatabase_Impl;
    }

    @Override
    public final Object invoke() {
        // A new DAO is built on every call. Ids 0 to 5 pick a specific DAO; any other id, negative
        // ones included, falls through to ParameterDao.
        switch (this.id) {
            case 0:
                return new RowMappers(this.database);
            case 1:
                return new ArticleDatabase2(this.database);
            case 2:
                return new EventTypeParser(this.database);
            case 3:
                return new NotificationDao(this.database);
            case 4:
                return new UserProfileDao(this.database);
            case 5:
                return new TaskGroup(this.database);
            default:
                return new ParameterDao(this.database);
        }
    }
}
