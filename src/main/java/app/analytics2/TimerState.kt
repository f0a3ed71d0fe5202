package app.analytics2

import com.adobe.marketing.mobile.AdobeCallback
import logging.Logger
import java.util.Timer
import java.util.TimerTask

/**
* Wrapper class over the java timer with callback to handle the callback.
* It assumes work on the started timer has to be thread safe
*/
internal class TimerState internal constructor(private val debugName: String) {

    companion object {
        private const val TAG = "Analytics"
    }

    /**
     * Private monitor guarding timer and started, so callers cannot contend on it.
     */
    private val lock: Any = Any()

    /** Used to encapsulated the java Timer */
    private var timer: Timer? = null

    /** Indicates whether or not this timer has already been started */
    private var started = false

    /**
    * Cancel the timer for the associated future.
    */
    fun cancel() {
        synchronized(lock) {
            try {
                // Cancelling stops a pending timeout before it fires, so the callback is not
                // invoked. Before the first start, timer is null and this does nothing.
                timer?.cancel()
                Logger.debug(TAG, "TimerState", "%s timer was canceled", debugName)
            } catch (e: Exception) {
                Logger.error(
                    TAG, "TimerState", "Error cancelling %s timer, failed with error: (%s)",
                    debugName, e
                )
            }
            // Reset even when cancel threw, so a later start is accepted again.
            started = false
        }
    }

    /**
    * Determines if the timer this is used for is started or not
    * @return `true` if the timer is started, `false` otherwise
    */
    fun isStarted(): Boolean {
        synchronized(lock) { return started }
    }

    /**
    * Starts the timer for the associated future using a java `Timer` with the specified
    * `timeout`.
    *
    * @param timeout time deadline in milliseconds for the future to complete
    * @param callback the callback to be invoked on timer complete
    */
    fun start(timeout: Long, callback: AdobeCallback<Boolean>) {
        synchronized(lock) {
            // A second start while one is pending is ignored; the first timeout and callback stay
            // in effect.
            if (started) {
                Logger.trace(TAG, "TimerState", "Timer has already started.")
                return
            }
            started = true
            try {
                // Each start creates a new Timer, which runs its task on its own thread named
                // after debugName.
                timer = Timer(debugName)
                timer?.schedule(object : TimerTask() {
                    override fun run() {
                        // Runs on the Timer thread; the callback always receives true.
                        started = false
                        callback.call(true)
                    }
                }, timeout)
                Logger.debug(
                    TAG,
                    "TimerState",
                    "%s timer scheduled having timeout %s ms",
                    debugName,
                    timeout
                )
            } catch (e: Exception) {
                // A negative timeout makes schedule throw IllegalArgumentException, which is
                // logged here rather than rethrown.
                Logger.error(
                    TAG, "TimerState", "Error creating %s timer, failed with error: (%s)",
                    debugName, e
                )
            }
        }
    }
}
