/*
 * Factories for copy-on-write lists, whose iterators read a snapshot, plus a current-thread id
 * helper.
 */
package app.concurrent

import app.database.ListenerType
import java.util.concurrent.CopyOnWriteArrayList

fun newListenerList(): MutableList<ListenerType<*>> = CopyOnWriteArrayList<ListenerType<*>>()

fun <T : Any> newList(): MutableList<T> = CopyOnWriteArrayList<T>()

fun currentThreadId() = Thread.currentThread().id
