/*
 * Uploads a profile photo through the repository on the view model's coroutine scope. It reports
 * progress as a plain Boolean and reports success or a ServiceError as Event-wrapped values.
 * Observers only see the read-only LiveData views.
 */
package ui.viewmodel

import app.account3.UserAccountRepository
import app.auth.errors.ServiceError
import app.auth.errors.toServiceError
import app.event.Event
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class UserUploadViewModel(
    private val userRepository: UserAccountRepository
) : ViewModel() {

    private val submitting = MutableLiveData<Boolean>()

    private val successResult = MutableLiveData<Event<Boolean>>()

    private val resultState = MutableLiveData<Event<ServiceError>>()


    init {
        // postValue delivers on the main thread later, so submitting reads true before any upload
        // starts.
        submitting.postValue(true)
    }


    val resultLiveData: LiveData<Event<ServiceError>>
        get() = resultState


    val submittingLiveData: LiveData<Boolean>
        get() = submitting


    val successLiveData: LiveData<Event<Boolean>>
        get() = successResult


    /**
     * Each call launches a separate coroutine. The returned Job lets the caller wait for or cancel
     * that upload.
     */
    fun uploadImage(byteArray: ByteArray): Job =
        viewModelScope.launch {
            try {
                submitting.postValue(true)
                userRepository.uploadProfilePhoto(byteArray)
                successResult.postValue(Event(true))
                submitting.postValue(false)
            } catch (ex: Exception) {
                // submitting receives false on this failure path. The success path also
                // passes false, so it does not stay true after an upload.
                submitting.postValue(false)
                // The caught exception becomes a ServiceError through toServiceError and is
                // wrapped in an Event.
                resultState.postValue(Event(ex.toServiceError()))
            }
        }

}
