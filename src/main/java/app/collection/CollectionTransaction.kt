package app.collection

// Kind 0 inserts the item and returns the result, any other kind updates it.
class CollectionItemTransaction(val dao: ItemRepository, val entity: ItemEntity, val kind: Int) :
    Function1<androidx.sqlite.SQLiteConnection, Any?> {
    override fun invoke(p1: androidx.sqlite.SQLiteConnection): Any? = when (kind) {
        0 -> dao.entityAdapter.insertAndReturnId(p1, entity)
        else -> {
            dao.changeAdapter.handle(p1, entity)
            // Unit gives the update path a value so both branches return Any?.
            Unit
        }
    }
}
