/*
 * Coroutine helpers for fragments: one stops a job only if it exists and is still active, the
 * other runs work only while the fragment's view is started.
 */
package app.media

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

fun Job?.cancelIfActive() {
    if (this != null && this.isActive) cancel()
}

fun Fragment.launchInViewLifecycle(block: suspend () -> Unit) {
    viewLifecycleOwner.lifecycleScope.launch {
        // The block is cancelled when the view stops and rerun from the beginning each time it
        // starts again.
        viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
            block()
        }
    }
}
