package dialogresult

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

/**
 * Listens for the result that the dialog [dialogId] opened from this screen leaves on this
 * screen's back stack entry under [key]. Each result is delivered once, then removed.
 */
fun <T> Fragment.listenForResult(@IdRes dialogId: Int, key: String, onResult: (T) -> Unit) {
    val entry = findNavController().currentBackStackEntry ?: return
    entry.savedStateHandle.getLiveData<T>(key).observe(viewLifecycleOwner) { result ->
        if (entry.savedStateHandle.contains(key)) {
            entry.savedStateHandle.remove<T>(key)
            onResult(result)
        }
    }
}
