package viewbinding

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding

/**
 * Inflates a `<merge>` layout into this view group on first access and keeps the binding; the
 * view group must not be used from other threads.
 */
fun <T : ViewBinding> ViewGroup.mergeViewBinding(
    inflate: (LayoutInflater, ViewGroup) -> T
): Lazy<T> = lazy(LazyThreadSafetyMode.NONE) {
    inflate(LayoutInflater.from(context), this)
}
