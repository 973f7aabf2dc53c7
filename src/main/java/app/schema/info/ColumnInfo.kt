package app.schema.info

import androidx.room.util.TableInfo

/**
 * One column of a table in a schema check.
 */
typealias ColumnInfo = TableInfo.Column

/**
 * The schema code lists a column as key position, name, type, default value, NOT NULL and where
 * the column was declared.
 */
fun ColumnInfo(
    primaryKeyPosition: Int,
    name: String,
    type: String,
    defaultValue: String?,
    notNull: Boolean,
    createdFrom: Int
): ColumnInfo = TableInfo.Column(name, type, notNull, primaryKeyPosition, defaultValue, createdFrom)
