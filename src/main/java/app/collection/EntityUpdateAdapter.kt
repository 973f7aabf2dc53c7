/*
 * Gives Room's EntityDeleteOrUpdateAdapter one of five statement shapes, chosen by `kind`.
 * `createQuery` supplies the SQL and `bind` fills its placeholders from the entity, which is cast
 * to the type that kind expects. Kinds 0 to 2 rewrite every column of a `collection`,
 * `collection_items` or `photo_recognition` row under UPDATE OR ABORT, so a constraint conflict
 * aborts the statement. Kinds 3 and 4 delete a question or premium_info row by id. The bind
 * positions must follow the column order in the SQL exactly, so a column added to one side has to
 * be added to the other.
 */
package app.collection

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement
import app.billing2.PremiumInfo
import app.data.photo.DalriDex
import app.data.question.Question

class EntityUpdateAdapter(val kind : Int) : EntityDeleteOrUpdateAdapter<Any>() {
    /**
     * A wrong entity type for the kind throws ClassCastException at the cast, before anything is
     * bound.
     */
    override fun bind(statement: SQLiteStatement, entity: Any) = when(kind) {
        0 -> {
            entity as CollectionEntity
            statement.bindLong(1, entity.id)
            statement.bindText(2, entity.name)
            statement.bindText(3, entity.definition)
            statement.bindText(4, entity.imageName)
            // Position 5 is the WHERE id. Because SET id gets the same value, the row's key never
            // changes.
            statement.bindLong(5, entity.id)
        }
        1 -> {
            entity as ItemEntity
            statement.bindLong(1, entity.id)
            statement.bindText(2, entity.externalId)
            statement.bindLong(3, entity.collectionId)
            statement.bindLong(4, (entity.type.toLong()))
            statement.bindText(5, entity.name)
            statement.bindText(6, entity.shortDescription)
            // Nullable fields are bound as SQL NULL so the column is cleared rather than left as
            // it was.
            val _tmpImagePath = entity.imageSource
            if (_tmpImagePath == null) {
                statement.bindNull(7)
            } else {
                statement.bindText(7, _tmpImagePath)
            }
            statement.bindLong(8, entity.createdAt)
            val _tmpLastViewedAt = entity.lastViewedAt
            if (_tmpLastViewedAt == null) {
                statement.bindNull(9)
            } else {
                statement.bindLong(9, _tmpLastViewedAt)
            }
            // Position 10 is the WHERE id, following the nine SET columns.
            statement.bindLong(10, entity.id)
        }
        2 -> {
            entity as DalriDex
            statement.bindLong(1, entity.id)
            val _tmpImagePath = entity.imagePath
            if (_tmpImagePath == null) {
                statement.bindNull(2)
            } else {
                statement.bindText(2, _tmpImagePath)
            }
            val _tmpState = entity.state
            if (_tmpState == null) {
                statement.bindNull(3)
            } else {
                statement.bindText(3, _tmpState)
            }
            val _tmpTaskId = entity.taskId
            if (_tmpTaskId == null) {
                statement.bindNull(4)
            } else {
                statement.bindText(4, _tmpTaskId)
            }
            // The boolean is stored as 1 or 0, since SQLite has no boolean type.
            val _tmp = if (entity.error) 1L else 0L
            statement.bindLong(5, _tmp)
            val _tmpMessage = entity.message
            if (_tmpMessage == null) {
                statement.bindNull(6)
            } else {
                statement.bindText(6, _tmpMessage)
            }
            val _tmpImprovementSuggestion = entity.improvementSuggestion
            if (_tmpImprovementSuggestion == null) {
                statement.bindNull(7)
            } else {
                statement.bindText(7, _tmpImprovementSuggestion)
            }
            statement.bindLong(8, entity.createdAt)
            // Position 9 is the WHERE id, following the eight SET columns.
            statement.bindLong(9, entity.id)
        }
        3 -> {
            entity as Question
            // The Int id is widened to Long, and it fills the single placeholder of the delete.
            statement.bindLong(1, entity.id.toLong())
        }
        else -> {
            entity as PremiumInfo
            statement.bindLong(1, entity.id.toLong())
        }
    }

    /**
     * The number of `?` in each string must equal the highest position `bind` uses for that kind:
     * 5, 10, 9, 1 and 1.
     */
    override fun createQuery() = when(kind) {
        0 -> "UPDATE OR ABORT `collection` SET `id` = ?,`name` = ?,`definition` = ?,`image_name` = ? WHERE `id` = ?"
        1 -> "UPDATE OR ABORT `collection_items` SET `id` = ?,`external_id` = ?,`collection_id` = ?,`type` = ?,`name` = ?,`short_description` = ?,`image_path` = ?,`created_at` = ?,`last_viewed_at` = ? WHERE `id` = ?"
        2 -> "UPDATE OR ABORT `photo_recognition` SET `id` = ?,`image_path` = ?,`state` = ?,`task_id` = ?,`error` = ?,`message` = ?,`improvement_suggestion` = ?,`created_at` = ? WHERE `id` = ?"
        3 -> "DELETE FROM `questions` WHERE `id` = ?"
        else -> "DELETE FROM `premium_info` WHERE `id` = ?"
    }
}
