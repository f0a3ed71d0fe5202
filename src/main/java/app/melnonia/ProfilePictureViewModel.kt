/*
 * Holds the state for a profile-picture screen and exposes each outcome as a one-shot Event in
 * LiveData. Path submission and the delete request only emit events. deletePicture calls the
 * repository and reports either a confirmation on checkResult or a mapped error on pictureResult.
 * A busy flag, read through getBusyState, tracks that call.
 */
package app.melnonia

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.account3.UserAccountRepository
import app.event.Event
import app.media.toFileUri
import de.obberix.myphotos.feature.account.picture.ProfilePicError
import de.obberix.myphotos.feature.account.picture.toProfilePicError
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ProfilePictureViewModel(
    private val userRepository: UserAccountRepository,
) : ViewModel() {

    /**
     * Kept private and exposed read-only through getBusyState.
     */
    private val busy = MutableLiveData<Boolean>()
    private val _deleteResult = MutableLiveData<Event<Unit>>()
    val deleteResult: LiveData<Event<Unit>> get() = _deleteResult
    private val _checkResult = MutableLiveData<Event<Boolean>>()
    val checkResult: LiveData<Event<Boolean>> get() = _checkResult
    private val _pathResult = MutableLiveData<Event<String>>()
    val pathResult: LiveData<Event<String>> get() = _pathResult
    private val _pictureResult = MutableLiveData<Event<ProfilePicError>>()
    val pictureResult: LiveData<Event<ProfilePicError>> get() = _pictureResult

    /**
     * Converts the raw path with toFileUri before emitting it, so observers receive the URI string
     * rather than the path.
     */
    fun submitPath(path: String) {
        _pathResult.value = Event(path.toFileUri())
    }

    /**
     * Only signals observers; the actual deletion happens in deletePicture.
     */
    fun postDelete() {
        _deleteResult.value = Event(Unit)
    }

    /**
     * Busy is set true before the delete call and reset on success as well as after an exception,
     * in which case the error is posted to pictureResult.
     */
    fun deletePicture(): Job {
        return viewModelScope.launch {
            try {
                busy.value = true
                userRepository.deleteProfilePhoto()
                busy.value = false
                // Success is reported as Event(true) on checkResult, not on deleteResult.
                _checkResult.value = Event(true)
            } catch (e: Exception) {
                busy.value = false
                // Every caught Exception is mapped through toProfilePicError, so observers receive
                // a ProfilePicError rather than the raw exception.
                _pictureResult.value = Event(e.toProfilePicError())
            }
        }

    }

    fun getBusyState(): LiveData<Boolean> {
        return busy
    }
}
