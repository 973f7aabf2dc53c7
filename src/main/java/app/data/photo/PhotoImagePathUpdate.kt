/*
 * Sets or clears image_path on the photo_recognition row with the given id, using a connection
 * supplied by the caller.
 */
package app.data.photo

import androidx.sqlite.SQLiteConnection as DbConnection
import androidx.sqlite.SQLiteStatement as DbStatement

class PhotoImagePathUpdate(private val imagePath: String?, private val id: Long) :
    Function1<DbConnection, Unit> {
    override operator fun invoke(_connection: DbConnection) {
        val sqLiteConnection: DbStatement =
            _connection.prepare("UPDATE photo_recognition SET image_path = ? WHERE id = ?")
        // A null path is bound as SQL NULL. The finally block closes the prepared statement even
        // when binding or step throws.
        try {
            if (imagePath == null) {
                sqLiteConnection.bindNull(1)
            } else {
                sqLiteConnection.bindText(1, imagePath)
            }
            sqLiteConnection.bindLong(2, id)
            sqLiteConnection.step()
        } finally {
            sqLiteConnection.close()
        }
    }

}
