/*
 * Lets a fragment receive a value that another destination left in a navigation back stack entry's
 * saved state under a key. Each time that entry's lifecycle resumes, a stored value is passed to
 * the callback and then removed, so it is delivered once. The resume observer is detached when the
 * calling fragment's view lifecycle is destroyed.
 */
package upload

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.navigation.NavBackStackEntry
import androidx.navigation.fragment.findNavController

fun <T> Fragment.listenForResult(fragmentId: Int, key: String, onResult: (T) -> Unit) {
    val entry = findNavController().getBackStackEntry(fragmentId)
    val listener = entry.lifecycle.onResume {
        if (entry.hasResult(key)) {
            onResult(entry.peekResult(key))
            // The value is removed only after onResult returns, so if the callback throws, the
            // value stays stored.
            entry.takeResult<T>(key)
        }
    }
    viewLifecycleOwner.lifecycle.onDestroy {
        entry.lifecycle.removeObserver(listener)
    }
}

private fun <T> NavBackStackEntry.takeResult(key: String): T? {
    return savedStateHandle.remove<T>(key)
}

private fun NavBackStackEntry.hasResult(key: String): Boolean {
    return savedStateHandle.contains(key)
}

@Suppress("UNCHECKED_CAST")
private fun <T> NavBackStackEntry.peekResult(key: String): T {
    return savedStateHandle.get<T>(key) as T
}

/**
 * The observer is added right away and also returned, so the caller can remove it later.
 */
private fun Lifecycle.onResume(action: () -> Unit): LifecycleEventObserver {
    return LifecycleEventObserver { _, event ->
        if (event == Lifecycle.Event.ON_RESUME) action()
    }.also { addObserver(it) }
}

private fun Lifecycle.onDestroy(action: () -> Unit): LifecycleEventObserver {
    return LifecycleEventObserver { _, event ->
        if (event == Lifecycle.Event.ON_DESTROY) action()
    }.also { addObserver(it) }
}
