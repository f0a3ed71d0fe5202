/*
 * Tracks the media permission as a ViewModel that also serves as a Gate. The state starts unknown.
 * activate marks it granted, emits a one-shot event on a change into granted, and runs the cleanup
 * action's produce in the view model scope. reset moves the state back to denied.
 */
package app.media.permission

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.event.Event
import kotlinx.coroutines.launch
import permissions.state.Gate
import app.usecase2.MediaCleanupAction

class MediaPermissionStore(
    private val updateLocalMediaSource: MediaCleanupAction,
) : ViewModel(), Gate {
    override fun reset() {
        permissionStatus = PermissionStatus.DENIED
    }

    override fun isReady(): Boolean {
        return permissionStatus == PermissionStatus.DENIED
    }

    private val grantedSignal = MutableLiveData<Event<Unit>>()

    /**
     * Signals once each time the media permission turns granted after it was unknown or denied.
     */
    val permissionGranted: LiveData<Event<Unit>>
        get() = grantedSignal

    override fun activate() {
        // The state is compared before it is assigned, so repeated activate calls while already
        // granted emit nothing.
        if (permissionStatus != PermissionStatus.GRANTED) {
            grantedSignal.value = Event(Unit)
        }
        permissionStatus = PermissionStatus.GRANTED
        // The launch is tied to viewModelScope, so it is cancelled once the ViewModel is cleared.
        viewModelScope.launch {
            updateLocalMediaSource.produce()
        }
    }

    private var permissionStatus: PermissionStatus = PermissionStatus.UNKNOWN

    enum class PermissionStatus {
        GRANTED, DENIED, UNKNOWN
    }
}
