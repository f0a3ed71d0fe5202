/*
 * Notifies the listeners of the affected queries, or defers that while the driver has an open
 * transacter.
 */
package app.database

import app.sqlite.SqlDriver

abstract class Queries(private val driver: SqlDriver){
    protected fun notifyQueries(
        identifier: Int,
        queryList: () -> List<ListenerType<*>>
    ) {
        val transacter = driver.transacter

        if (transacter != null) {
            // Only the first provider for an identifier is kept during a transaction; later ones
            // are ignored.
            if (!transacter.queryProviders.containsKey(identifier)) {
                transacter.queryProviders[identifier] = queryList
            }
        } else {
            queryList().forEach { it.notifyListeners() }
        }
    }
}
