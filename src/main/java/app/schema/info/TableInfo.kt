package app.schema.info

/**
 * Expected or found shape of one table: columns, foreign keys and indices.
 */
typealias TableInfo = androidx.room.util.TableInfo
