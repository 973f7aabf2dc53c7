/*
 * Gives the requery open helper factory one fixed SQLiteDatabaseConfiguration, the one supplied at
 * construction.
 */
package app.article.db;

import io.requery.android.database.sqlite.RequerySQLiteOpenHelperFactory;
import io.requery.android.database.sqlite.SQLiteDatabaseConfiguration;

// Supplies a fixed database configuration to the requery open helper factory.
public final class RequeryConfigOptions implements RequerySQLiteOpenHelperFactory.ConfigurationOptions {
    public final SQLiteDatabaseConfiguration configuration;

    public RequeryConfigOptions(SQLiteDatabaseConfiguration sQLiteDatabaseConfiguration) {
        this.configuration = sQLiteDatabaseConfiguration;
    }

    @Override
    public SQLiteDatabaseConfiguration apply(SQLiteDatabaseConfiguration defaults) {
        // The default configuration passed in is ignored and never merged, so only the stored
        // configuration takes effect.
        return this.configuration;
    }
}
