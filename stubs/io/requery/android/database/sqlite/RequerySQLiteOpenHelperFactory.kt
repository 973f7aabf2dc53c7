// Stand-in for requery's RequerySQLiteOpenHelperFactory: opens Room's databases through the
// platform's SQLite (androidx.sqlite's framework helper); the configuration options are kept.
package io.requery.android.database.sqlite

import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory

class RequerySQLiteOpenHelperFactory @JvmOverloads constructor(
    private val configurationOptions: Iterable<ConfigurationOptions> = emptyList(),
) : SupportSQLiteOpenHelper.Factory {

    override fun create(configuration: SupportSQLiteOpenHelper.Configuration): SupportSQLiteOpenHelper =
        FrameworkSQLiteOpenHelperFactory().create(configuration)

    /** Changes the configuration a database is opened with. */
    interface ConfigurationOptions {
        fun apply(configuration: SQLiteDatabaseConfiguration): SQLiteDatabaseConfiguration
    }
}
