/*
 * queryProviders maps a query identifier to a function that returns the queries to notify;
 * Queries.notifyQueries fills it.
 */
package app.database

import app.concurrent.currentThreadId

abstract class Transacter {
    private val createdAt: Long = currentThreadId()
    private var newTransaction = true
    private val commitHooks = mutableListOf<() -> Unit>()
    private val rollbackHooks = mutableListOf<() -> Unit>()

    val queryProviders = mutableMapOf<Int, () -> List<ListenerType<*>>>()
}
