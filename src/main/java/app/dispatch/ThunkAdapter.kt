package app.dispatch

import app.sqlite.SQLiteConnection

// Function1 that ignores its argument and runs [action]; mode selects the expected argument type.
class ThunkAdapter(val mode: Int, val action: () -> Any?) : (Any) -> Any? {
    /**
     * The THUNK mode ignores the argument entirely. Any other mode first casts it to
     * SQLiteConnection, so a wrong type throws before the action runs.
     */
    override fun invoke(arg: Any): Any? = when (mode) {
        THUNK -> action()
        else -> {
            arg as SQLiteConnection
            action()
        }
    }

    companion object {
        private const val THUNK = 0
    }
}
