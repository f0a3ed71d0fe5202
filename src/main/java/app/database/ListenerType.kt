/*
 * Runs a query through a cursor that each subclass supplies and turns rows into RowType with
 * mapper; notifyListeners tells each registered listener of a change while holding this query's
 * lock.
 */
package app.database

import app.concurrent.newList
import app.concurrent.QueryLock
import app.sqlite.SqlCursor

abstract class ListenerType<out RowType>(
    private val queries: MutableList<ListenerType<*>>,
    val mapper: (SqlCursor) -> RowType
) {
    interface Listener {
        fun onChanged()
    }

    private val lock = QueryLock()
    private val listeners = newList<Listener>()

    abstract fun createCursor(): SqlCursor

    /**
     * Returns null when the cursor has no row and throws when it has a second; use closes the
     * cursor on every path, including the throw.
     */
    fun executeAsOneOrNull(): RowType? {
        val cr = createCursor()
        return cr.use {
            if (!it.next()) {
                return@use null
            }
            val result = mapper(it)

            if (it.next()) {
                throw IllegalStateException("ResultSet returned more than 1 row for $this")
            }

            result
        }
    }

    fun notifyListeners(){
        synchronized(lock){
            listeners.forEach { it.onChanged() }
        }
    }
}
