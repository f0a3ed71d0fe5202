package extensions

import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import app.event.Event
import app.media.mediaThumbnailUrl
import com.bumptech.glide.Glide

/** Loads the picture at [uri] into this view; a null uri clears it. */
fun ImageView.load(uri: String?) {
    Glide.with(this).load(uri).centerCrop().into(this)
}

/** The link of this picture at [size] pixels, through the project's thumbnail link. */
fun String.toSizedUri(size: Int): String = mediaThumbnailUrl(size, size)

/** Observes [liveData] while the fragment's view lives. */
fun <T> Fragment.observeInFragment(liveData: LiveData<T>, onChange: (T) -> Unit) {
    liveData.observe(viewLifecycleOwner) { onChange(it) }
}

/** Observes the one-time results of [liveData] while the view lives; each reaches [onResult] once. */
fun <T> Fragment.observeNullableResultInFragment(liveData: LiveData<Event<T>>, onResult: (T) -> Unit) {
    liveData.observe(viewLifecycleOwner) { event -> event?.consume()?.let(onResult) }
}
