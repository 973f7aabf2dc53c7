/*
 * Runs one parameterised query on the given connection and maps the first row to an
 * AugmentedSkuDetails. The statement is closed whether the read returns a row, finds none or
 * throws.
 */
package util

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import app.billing2.AugmentedSkuDetails

/**
 * Reads the AugmentedSkuDetails row of one sku, or null when there is none.
 */
class FindBySkuAction(val sku: String) : (SQLiteConnection) -> AugmentedSkuDetails? {
    override fun invoke(connection: SQLiteConnection): AugmentedSkuDetails? {
        val statement = connection.prepare("SELECT * FROM AugmentedSkuDetails WHERE sku = ?")
        try {
            statement.bindText(1, sku)
            // When no row matches the sku the result is null, and only the first matching row is
            // ever read.
            if (!statement.step()) {
                return null
            }
            // Indexes are looked up by column name, so a missing column throws instead of reading
            // the wrong one.
            val typeIndex = getColumnIndexOrThrow(statement, "type")
            val priceIndex = getColumnIndexOrThrow(statement, "price")
            val titleIndex = getColumnIndexOrThrow(statement, "title")
            val descriptionIndex = getColumnIndexOrThrow(statement, "description")
            val originalJsonIndex = getColumnIndexOrThrow(statement, "originalJson")
            // canPurchase is stored as an integer, with any nonzero value meaning true. sku is
            // read as it stands, while the five optional text columns turn SQL NULL into null.
            return AugmentedSkuDetails(
                statement.getLong(getColumnIndexOrThrow(statement, "canPurchase")) != 0L,
                statement.getText(getColumnIndexOrThrow(statement, "sku")),
                if (statement.isNull(typeIndex)) null else statement.getText(typeIndex),
                if (statement.isNull(priceIndex)) null else statement.getText(priceIndex),
                if (statement.isNull(titleIndex)) null else statement.getText(titleIndex),
                if (statement.isNull(descriptionIndex)) null else statement.getText(descriptionIndex),
                if (statement.isNull(originalJsonIndex)) null else statement.getText(originalJsonIndex),
            )
        } finally {
            statement.close()
        }
    }
}
