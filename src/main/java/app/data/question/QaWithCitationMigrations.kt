package app.data.question

import androidx.room.migration.Migration as SchemaMigration
import androidx.sqlite.db.SupportSQLiteDatabase as WritableDatabase

// Upgrades the question and answer database from schema version 1 to 2 by adding the feedbacks
// table and its unique index, as the version 2 schema in SchemaOpenDelegate declares them.
object QaWithCitationMigrations {

    val migrations: SchemaMigration = object : SchemaMigration(1, 2) {
        override fun migrate(db: WritableDatabase) {
            db.execSQL("CREATE TABLE IF NOT EXISTS `feedbacks` (`feedback_id` INTEGER NOT NULL, `thumbs_up` INTEGER NOT NULL, `report_reason` TEXT, `other_reason_details` TEXT, PRIMARY KEY(`feedback_id`), FOREIGN KEY(`feedback_id`) REFERENCES `questions`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )")
            db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_feedbacks_feedback_id` ON `feedbacks` (`feedback_id`)")
        }
    }
}
