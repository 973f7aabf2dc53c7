/*
 * Room schema migration whose work depends on the kind fixed at construction. Kinds 0 and 1 run
 * the identical compaction sequence. Other kinds create the recommendation, event-log, profile and
 * notification tables, each with IF NOT EXISTS so that repeating a statement does not fail. Read
 * statistics are kept by a database trigger on event_log rather than by application code, so
 * inserting a READ event row is enough to refresh them.
 */
package app.data.photo

import app.data.event.EventType
import androidx.room.migration.Migration as SchemaMigration
import androidx.sqlite.db.SupportSQLiteDatabase as WritableDatabase

// kind 0 and 1 compact the database, any other kind creates the recommendation tables.
class DatabaseMigration(startVersion: Int, endVersion: Int, val kind: Int) :
    SchemaMigration(startVersion, endVersion) {

    override fun migrate(db: WritableDatabase) {
        when (kind) {
            0 -> {
                // Foreign-key enforcement is turned off for the VACUUM and switched back on
                // afterwards, so it is left on when the migration ends.
                db.execSQL("PRAGMA foreign_keys=OFF")
                db.execSQL("VACUUM")
                db.execSQL("PRAGMA foreign_keys=ON")
            }
            // Same statements as kind 0, so either version step compacts the file in the same way.
            1 -> {
                db.execSQL("PRAGMA foreign_keys=OFF")
                db.execSQL("VACUUM")
                db.execSQL("PRAGMA foreign_keys=ON")
            }
            else -> {
                // Holds one embedding blob per entityId because of the primary key; updatedAt has
                // no default and must be supplied by the writer.
                db.execSQL(
                    "CREATE TABLE IF NOT EXISTS `article_data` (\n" +
                            "    `entityId` INTEGER NOT NULL,\n" +
                            "    `unitEmbedding` BLOB NOT NULL,\n" +
                            "    `updatedAt` INTEGER NOT NULL,\n" +
                            "    PRIMARY KEY(`entityId`)\n" +
                            ")",
                )

                // readingTimeMillis and readPercentage are nullable; the trigger defined below
                // counts a null as 0.
                db.execSQL(
                    "CREATE TABLE IF NOT EXISTS event_log (\n" +
                            "    id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,\n" +
                            "    entityId INTEGER NOT NULL,\n" +
                            "    eventType TEXT NOT NULL,\n" +
                            "    timestamp INTEGER NOT NULL,\n" +
                            "    readingTimeMillis INTEGER,\n" +
                            "    readPercentage REAL\n" +
                            ")",
                )

                // Rows here are written by trg_update_content_interaction_stats. The first READ
                // for an entity inserts readCount 1 with that event's values. Each later READ
                // folds in a running mean using the old row's values: avgReadingTime 1000 with
                // readCount 2, plus a 4000 ms read, gives (1000*2+4000)/(2+1) = 2000 and readCount
                // 3. insertedAt is the current time in milliseconds.
                db.execSQL(
                    "CREATE TABLE IF NOT EXISTS content_interaction_stats (\n" +
                            "    entityId INTEGER  NOT NULL PRIMARY KEY,\n" +
                            "    readCount INTEGER NOT NULL,\n" +
                            "    avgReadingTime REAL NOT NULL,\n" +
                            "    avgReadPercentage REAL NOT NULL,\n" +
                            "    insertedAt INTEGER NOT NULL DEFAULT (\n" +
                            "          CAST(unixepoch('subsec') * 1000 AS INTEGER)\n" +
                            "        )\n" +
                            ")",
                )

                // Keeps the read statistics up to date for every logged read event.
                db.execSQL(
                    (
                        "\n" +
                                "            CREATE TRIGGER IF NOT EXISTS trg_update_content_interaction_stats\n" +
                                "            AFTER INSERT ON event_log\n" +
                                "            WHEN NEW.eventType = '${EventType.READ}'\n" +
                                "            BEGIN\n" +
                                "                INSERT INTO content_interaction_stats(\n" +
                                "                    entityId,\n" +
                                "                    readCount,\n" +
                                "                    avgReadingTime,\n" +
                                "                    avgReadPercentage,\n" +
                                "                    insertedAt\n" +
                                "                )\n" +
                                "                VALUES (\n" +
                                "                    NEW.entityId,\n" +
                                "                    1,\n" +
                                "                    COALESCE(NEW.readingTimeMillis, 0),\n" +
                                "                    COALESCE(NEW.readPercentage, 0.0),\n" +
                                "                    CAST(unixepoch('subsec') * 1000 AS INTEGER)\n" +
                                "                )\n" +
                                "                ON CONFLICT(entityId) DO UPDATE SET\n" +
                                "                    readCount = readCount + 1,\n" +
                                "                    avgReadingTime = ((avgReadingTime * readCount) + COALESCE(NEW.readingTimeMillis, 0)) / (readCount + 1),\n" +
                                "                    avgReadPercentage = ((avgReadPercentage * readCount) + COALESCE(NEW.readPercentage, 0.0)) / (readCount + 1),\n" +
                                "                    insertedAt = CAST(unixepoch('subsec') * 1000 AS INTEGER);\n" +
                                "            END\n" +
                                "        "
                    ).trimIndent(),
                )

                // Each userId has one embedding, and visitsCount becomes 0 when an insert leaves
                // it out.
                db.execSQL(
                    "CREATE TABLE IF NOT EXISTS user_profile (\n" +
                            "    `userId` INTEGER NOT NULL, \n" +
                            "    `embedding` BLOB NOT NULL, \n" +
                            "    `visitsCount` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`userId`)\n" +
                            ")",
                )

                // Pairwise scores are keyed by the (entityId, recommendedEntityId) pair, so each
                // pair is stored at most once.
                db.execSQL(
                    "CREATE TABLE IF NOT EXISTS content_recommendations (\n" +
                            "    entityId INTEGER NOT NULL,\n" +
                            "    recommendedEntityId INTEGER NOT NULL,\n" +
                            "    score REAL NOT NULL,\n" +
                            "    updatedAt INTEGER NOT NULL,\n" +
                            "    PRIMARY KEY (entityId, recommendedEntityId)\n" +
                            ")",
                )

                // The composite key already serves lookups that lead with entityId; this index
                // covers lookups by recommendedEntityId alone.
                db.execSQL(
                    "CREATE INDEX IF NOT EXISTS index_content_recommendations_recommendedEntityId\n" +
                            "    ON content_recommendations (recommendedEntityId)",
                )

                // Holds one score per recommendedEntityId, with no user or source entity column.
                db.execSQL(
                    "CREATE TABLE IF NOT EXISTS `user_recommendations` (\n" +
                            "    `recommendedEntityId` INTEGER NOT NULL, \n" +
                            "    `score` REAL NOT NULL, \n" +
                            "    PRIMARY KEY(`recommendedEntityId`)\n" +
                            ")",
                )

                // Declaring entity as INTEGER PRIMARY KEY makes it the rowid alias, so each entity
                // keeps a single shownAt.
                db.execSQL(
                    "CREATE TABLE IF NOT EXISTS shown_recommendations (\n" +
                            "    entity   INTEGER PRIMARY KEY NOT NULL,\n" +
                            "    shownAt  INTEGER NOT NULL\n" +
                            ")",
                )

                // Notification attempts and notifications actually shown are logged as separate
                // timestamp rows, in two tables of the same shape.
                db.execSQL(
                    "CREATE TABLE IF NOT EXISTS notification_attempts (\n" +
                            "    id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,\n" +
                            "    timestamp INTEGER NOT NULL\n" +
                            ")",
                )

                // AUTOINCREMENT stops SQLite from reusing ids of deleted rows, so ids in this
                // table only increase.
                db.execSQL(
                    "CREATE TABLE IF NOT EXISTS notification_shown (\n" +
                            "    id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,\n" +
                            "    timestamp INTEGER NOT NULL\n" +
                            ")",
                )
            }
        }
    }
}
