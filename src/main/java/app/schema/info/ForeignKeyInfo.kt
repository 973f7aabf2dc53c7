package app.schema.info

import androidx.room.util.TableInfo

/**
 * One foreign key of a table in a schema check: referenced table, delete and update actions,
 * columns and referenced columns.
 */
typealias ForeignKeyInfo = TableInfo.ForeignKey
