package extensions

import account.model.BaseImage
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import app.event.Event

/**
 * The place name of this media, if it has one.
 */
val BaseImage.location: String?
    get() = metadata.locationName

/**
 * Calls [onSignal] once per event of [liveData], for as long as the fragment's view lives.
 */
fun Fragment.observeSignal(liveData: LiveData<Event<Unit>>, onSignal: () -> Unit) {
    liveData.observe(viewLifecycleOwner) { event -> event.consume()?.let { onSignal() } }
}
