package app.sqlite

/**
 * The connection the schema code runs its statements on.
 */
typealias SQLiteConnection = androidx.sqlite.SQLiteConnection
