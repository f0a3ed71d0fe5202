package app.concurrent

/**
 * The monitor a query's listeners are notified under, one per query.
 */
class QueryLock
