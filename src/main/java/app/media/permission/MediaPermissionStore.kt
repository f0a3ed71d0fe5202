package app.media.permission

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import permissions.state.Gate
import app.usecase2.MediaCleanupAction

class MediaPermissionStore(
    private val updateLocalMediaSource: MediaCleanupAction,
) : ViewModel(), Gate {
    /**
     * Resetting always moves to DENIED, which is the only state in which isReady returns true.
     */
    override fun reset() {
        permissionStatus = PermissionStatus.DENIED
    }

    /**
     * The initial UNKNOWN state counts as not ready.
     */
    override fun isReady(): Boolean {
        return permissionStatus == PermissionStatus.DENIED
    }

    /**
     * The status flips to GRANTED before the media source update is launched on the ViewModel
     * scope.
     */
    override fun activate() {
        permissionStatus = PermissionStatus.GRANTED
        viewModelScope.launch {
            updateLocalMediaSource.produce()
        }
    }

    private var permissionStatus: PermissionStatus = PermissionStatus.UNKNOWN

    enum class PermissionStatus {
        GRANTED, DENIED, UNKNOWN
    }
}
