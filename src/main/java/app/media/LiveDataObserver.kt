package app.media

import account.model.Resource
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import app.event.Event

/**
 * Pickers: the observe calls of the picker screens and their view models, on the fragment's
 * lifecycle.
 */
object LiveDataObserver {

    fun <T> observe(fragment: Fragment, liveData: LiveData<T>, consumer: (T) -> Unit) = liveData.observe(fragment) { consumer(it) }

    fun <T> observeValue(fragment: Fragment, liveData: LiveData<T>, consumer: (T) -> Unit) = observe(fragment, liveData, consumer)

    fun <T> observeEvent(fragment: Fragment, liveData: LiveData<Event<T>>, consumer: (T) -> Unit) = fragment.observeEvent(liveData, consumer)

    /** [loading] is true while [source] is loading. */
    fun bindLoading(loading: MediatorLiveData<Boolean>, source: LiveData<out Resource<*>>) {
        loading.addSource(source) { loading.value = it is Resource.Loading }
    }
}
