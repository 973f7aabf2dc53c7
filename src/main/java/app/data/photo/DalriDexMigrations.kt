package app.data.photo

import androidx.room.migration.Migration as SchemaMigration
import androidx.sqlite.db.SupportSQLiteDatabase as WritableDatabase

// Upgrades the photo recognition database from schema version 1 to 2 by adding the user_feedback
// table and its index, as the version 2 schema in SchemaOpenDelegate declares them.
object DalriDexMigrations {

    val migrations: SchemaMigration = object : SchemaMigration(1, 2) {
        override fun migrate(db: WritableDatabase) {
            db.execSQL("CREATE TABLE IF NOT EXISTS `user_feedback` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `photo_recognition_id` INTEGER NOT NULL, `thumbs_up` INTEGER NOT NULL, `report_reason` TEXT, `other_reason_details` TEXT, FOREIGN KEY(`photo_recognition_id`) REFERENCES `photo_recognition`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )")
            db.execSQL("CREATE INDEX IF NOT EXISTS `index_user_feedback_photo_recognition_id` ON `user_feedback` (`photo_recognition_id`)")
        }
    }
}
