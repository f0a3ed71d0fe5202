package permissions.state

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.event.Event

/**
 * Holds a ready flag that starts as true and publishes each change as a one-shot Event. Calling
 * activate clears the flag and posts true, and calling reset sets it and posts false. Values are
 * set directly, so calls must run on the main thread.
 */
class GateViewModel : Gate {

    private val gateState: MutableLiveData<Event<Boolean>> = MutableLiveData()

    fun getGateState(): LiveData<Event<Boolean>> = gateState

    private var ready = true

    override fun reset() {
        ready = true
        gateState.value = Event(false)
    }

    override fun isReady(): Boolean = ready

    override fun activate() {
        ready = false
        gateState.value = Event (true)
    }

}
