// Stand-in for requery's RequerySQLiteOpenHelperFactory: opens Room's databases through the
// platform's SQLite (a framework SQLiteOpenHelper, its databases handed to Room as androidx.sqlite's
// FrameworkSQLiteDatabase). The configuration options are applied in turn to a configuration for
// Room's database; the database opened is the resulting configuration's path, and its custom
// scalar functions are registered on the database each time it is configured.
package io.requery.android.database.sqlite;

import android.database.sqlite.SQLiteOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteDatabase;
import java.util.Collections;
import java.util.Map;
import java.util.function.UnaryOperator;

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
        return new OpenHelper(configuration, databaseConfiguration);
    }

    /** Changes the configuration a database is opened with. */
    public interface ConfigurationOptions {
        SQLiteDatabaseConfiguration apply(SQLiteDatabaseConfiguration configuration);
    }

    /** Room's side: the databases of the platform helper, each wrapped once. */
    private static final class OpenHelper implements SupportSQLiteOpenHelper {
        private final PlatformHelper helper;

        OpenHelper(SupportSQLiteOpenHelper.Configuration configuration, SQLiteDatabaseConfiguration databaseConfiguration) {
            this.helper = new PlatformHelper(configuration, databaseConfiguration);
        }

        @Override
        public String getDatabaseName() {
            return helper.getDatabaseName();
        }

        @Override
        public void setWriteAheadLoggingEnabled(boolean enabled) {
            helper.setWriteAheadLoggingEnabled(enabled);
        }

        @Override
        public SupportSQLiteDatabase getWritableDatabase() {
            return helper.wrap(helper.getWritableDatabase());
        }

        @Override
        public SupportSQLiteDatabase getReadableDatabase() {
            return helper.wrap(helper.getReadableDatabase());
        }

        @Override
        public void close() {
            helper.close();
        }
    }

    /** The platform's side: registers the custom functions and hands each event on to Room's callback. */
    private static final class PlatformHelper extends SQLiteOpenHelper {
        private final SupportSQLiteOpenHelper.Callback callback;
        private final SQLiteDatabaseConfiguration databaseConfiguration;
        private FrameworkSQLiteDatabase wrapped;

        PlatformHelper(SupportSQLiteOpenHelper.Configuration configuration, SQLiteDatabaseConfiguration databaseConfiguration) {
            // A null name opens an in-memory database.
            super(configuration.context, MEMORY_DB_PATH.equals(databaseConfiguration.path) ? null : databaseConfiguration.path,
                    null, configuration.callback.version);
            this.callback = configuration.callback;
            this.databaseConfiguration = databaseConfiguration;
        }

        /** One wrapper per platform database, so Room always sees the same object for it. */
        FrameworkSQLiteDatabase wrap(android.database.sqlite.SQLiteDatabase db) {
            if (wrapped == null || !wrapped.isDelegate(db)) {
                wrapped = new FrameworkSQLiteDatabase(db);
            }
            return wrapped;
        }

        @Override
        public void onConfigure(android.database.sqlite.SQLiteDatabase db) {
            for (Map.Entry<String, UnaryOperator<String>> function : databaseConfiguration.customScalarFunctions.entrySet()) {
                db.setCustomScalarFunction(function.getKey(), function.getValue());
            }
            callback.onConfigure(wrap(db));
        }

        @Override
        public void onCreate(android.database.sqlite.SQLiteDatabase db) {
            callback.onCreate(wrap(db));
        }

        @Override
        public void onUpgrade(android.database.sqlite.SQLiteDatabase db, int oldVersion, int newVersion) {
            callback.onUpgrade(wrap(db), oldVersion, newVersion);
        }

        @Override
        public void onDowngrade(android.database.sqlite.SQLiteDatabase db, int oldVersion, int newVersion) {
            callback.onDowngrade(wrap(db), oldVersion, newVersion);
        }

        @Override
        public void onOpen(android.database.sqlite.SQLiteDatabase db) {
            callback.onOpen(wrap(db));
        }
    }
}
