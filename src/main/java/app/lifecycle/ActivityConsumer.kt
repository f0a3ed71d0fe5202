/*
 * Single-method callback; ActivityTracker passes each resumed activity to it.
 */
package app.lifecycle

fun interface ActivityConsumer<T> {
    fun accept(t: T)
}
