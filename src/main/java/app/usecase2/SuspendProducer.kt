/*
 * Single-method interface, so a suspend lambda can supply produce.
 */
package app.usecase2

fun interface SuspendProducer<T> {
    suspend fun produce(): T
}
