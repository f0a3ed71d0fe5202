/*
 * Bridges LiveData sources carrying Event wrappers into plain callbacks that receive each
 * wrapper's content only once.
 */
package app.event

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

fun <S, T> MediatorLiveData<S>.observeEvent(source : LiveData<Event<T>>, onChange : (T) -> Unit){
    val function: (Event<T>) -> Unit = { event -> dispatchEvent(onChange, event) }
    addSource(source, function)
}

private fun <T> dispatchEvent(
    onChange: (T) -> Unit,
    event: Event<T>
) {
    // A wrapper that has already been consumed yields null, so onChange is skipped.
    event.consume()?.let(onChange)
}

fun <T> Event<T>.consumeUnhandled(onUnhandled: (T) -> Unit) = consume()?.let(onUnhandled)
