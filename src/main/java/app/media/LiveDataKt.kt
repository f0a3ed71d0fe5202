package app.media

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import app.event.Event

/**
 * Observes [liveData] for as long as [owner]'s lifecycle is at least started.
 */
fun <T> observe(owner: LifecycleOwner, liveData: LiveData<T>, onChange: (T) -> Unit) {
    liveData.observe(owner) { onChange(it) }
}

/**
 * Observes [liveData] for as long as this owner's lifecycle is at least started.
 */
@JvmName("observeOn")
fun <T> LifecycleOwner.observe(liveData: LiveData<T>, onChange: (T) -> Unit) = observe(this, liveData, onChange)

/**
 * Observes [liveData] and hands on each event's content once.
 */
fun <T> LifecycleOwner.observeEvent(liveData: LiveData<Event<T>>, onEvent: (T) -> Unit) {
    liveData.observe(this) { event -> event.consume()?.let(onEvent) }
}
