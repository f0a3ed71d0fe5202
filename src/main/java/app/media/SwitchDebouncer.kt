/*
 * Debounces boolean switches: each call cancels the job still waiting, so a burst of calls within
 * the delay ends in one onSwitch call with the last value.
 */
package app.media

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SwitchDebouncer(private val scope: CoroutineScope, private val onSwitch: (Boolean) -> Unit,) {
    private var pendingJob: Job? = null


    /**
     * The delay is in milliseconds, so the default waits one second.
     */
    fun schedule(active: Boolean, delay: Long = 1000) {
        pendingJob?.cancel()
        pendingJob = scope.launch {
            delay(delay)
            onSwitch(active)
        }
    }

    companion object

}
