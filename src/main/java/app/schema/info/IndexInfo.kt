package app.schema.info

import androidx.room.util.TableInfo

/**
 * One index of a table in a schema check.
 */
typealias IndexInfo = TableInfo.Index

/**
 * The schema code lists an index as name, columns, sort orders and whether it is unique.
 */
fun IndexInfo(name: String, columns: List<String>, orders: List<String>, unique: Boolean): IndexInfo =
    TableInfo.Index(name, unique, columns, orders)
