package app.collection

// Kind 0 inserts the item and returns the result, any other kind updates it.
class CollectionItemTransaction(val dao: CollectionItemDao, val entity: ItemEntity, val kind: Int) :
    Function1<V0.a_2, Any?> {
    override fun invoke(p1: V0.a_2): Any? = when (kind) {
        0 -> dao.insertAdapter.B(p1, entity)
        else -> {
            dao.updateAdapter.J(p1, entity)
            // Unit gives the update path a value so both branches return Any?.
            Unit
        }
    }
}
