package extensions

import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData

/**
 * Observes [liveData] for the lifetime of the fragment's view, so the observer goes away with the
 * view and a recreated view does not add a second one. Must be called once the view exists, e.g.
 * from onViewCreated.
 */
fun <T> Fragment.observeLiveData(liveData: LiveData<T>, onChange: (T) -> Unit) {
    liveData.observe(viewLifecycleOwner) { onChange(it) }
}

/** Like [observeLiveData], handing on only the values that are not null. */
fun <T : Any> Fragment.observeState(liveData: LiveData<out T?>, onChange: (T) -> Unit) {
    liveData.observe(viewLifecycleOwner) { value -> value?.let(onChange) }
}
