// Stand-in for requery's RequerySQLiteOpenHelperFactory: opens Room's databases through a SQLite
// build with FTS5, as requery's own does (sqlite-jdbc's, see JdbcSQLiteDatabase). The configuration
// options are applied in turn to a configuration for Room's database; the database opened is the
// resulting configuration's path, and its custom scalar functions are registered on its connection.
package io.requery.android.database.sqlite;

import androidx.sqlite.db.SupportSQLiteOpenHelper;
import java.util.Collections;

public final class RequerySQLiteOpenHelperFactory implements SupportSQLiteOpenHelper.Factory {
    /** The platform's name for an in-memory database. */
    private static final String MEMORY_DB_PATH = ":memory:";

    private final Iterable<ConfigurationOptions> configurationOptions;

    public RequerySQLiteOpenHelperFactory() {
        this(Collections.emptyList());
    }

    public RequerySQLiteOpenHelperFactory(Iterable<ConfigurationOptions> configurationOptions) {
        this.configurationOptions = configurationOptions;
    }

    @Override
    public SupportSQLiteOpenHelper create(SupportSQLiteOpenHelper.Configuration configuration) {
        SQLiteDatabaseConfiguration databaseConfiguration = new SQLiteDatabaseConfiguration(
                configuration.name != null ? configuration.name : MEMORY_DB_PATH,
                SQLiteDatabase.OPEN_READWRITE | SQLiteDatabase.CREATE_IF_NECESSARY);
        for (ConfigurationOptions options : configurationOptions) {
            databaseConfiguration = options.apply(databaseConfiguration);
        }
        return new JdbcOpenHelper(configuration, databaseConfiguration);
    }

    /** Changes the configuration a database is opened with. */
    public interface ConfigurationOptions {
        SQLiteDatabaseConfiguration apply(SQLiteDatabaseConfiguration configuration);
    }
}
