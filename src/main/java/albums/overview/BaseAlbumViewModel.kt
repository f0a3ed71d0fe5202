/*
 * Keeps the observable state shared by album screens: the current album, loading and refreshing
 * flags, and two error streams. Failures are turned into OnlineError by fromThrowable; postError
 * and onErrorAction wrap them in Event on errorEvent, while onlineError holds the latest error
 * value itself. Subclasses supply sessionRepository, and onCleared removes resetPendingFlag from
 * it as a logout listener.
 */
package albums.overview

import app.account2.SessionRepository
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.auth.errors.AppError as OnlineError
import app.auth.errors.fromThrowable
import app.event.Event
import account.model.Album

abstract class BaseAlbumViewModel : ViewModel() {

    abstract val sessionRepository: SessionRepository

    /**
     * Set while refreshAlbums loads and cleared once it ends, or through resetPendingFlag at
     * logout, which is kept as a single instance so the same reference can be removed from
     * sessionRepository.
     */
    var pendingUpdate = false

    val resetPendingFlag: () -> Unit = { pendingUpdate = false }

    private val mutableAlbum = MutableLiveData<Album?>()
    val album: LiveData<Album?> get() = mutableAlbum
    /**
     * A MediatorLiveData, but this class only sets it directly through setLoading.
     */
    private val mutableLoading = MediatorLiveData<Boolean>()
    val loading: LiveData<Boolean> get() = mutableLoading
    private val mutableRefreshing = MutableLiveData<Boolean>()
    val refreshing: LiveData<Boolean> get() = mutableRefreshing

    /**
     * Protected and a MediatorLiveData so subclasses can feed further error sources into the same
     * errorEvent stream.
     */
    protected val mutableErrorEvent = MediatorLiveData<Event<OnlineError>>()
    val errorEvent: LiveData<Event<OnlineError>> get() = mutableErrorEvent

    private val mutableOnlineError = MutableLiveData<OnlineError>()
    val onlineError: LiveData<OnlineError> get() = mutableOnlineError

    var selectedNames: List<String> = emptyList()

    fun setAlbum(album: Album?) {
        mutableAlbum.value = album
    }

    protected fun postError(error: Throwable) {
        onErrorAction(error.fromThrowable())
    }

    /**
     * postValue lets this run from any thread; back-to-back calls before the main thread runs may
     * deliver only the last Event.
     */
    protected fun onErrorAction(error: OnlineError) {
        mutableErrorEvent.postValue(Event(error))
    }

    fun logException(throwable: Throwable) {
        FirebaseCrashlytics.getInstance().recordException(throwable)
    }

    /**
     * Uses postValue while the setters below use setValue; the two differ in how the value is delivered.
     */
    fun postOnlineError(throwable: Throwable) {
        mutableOnlineError.postValue(throwable.fromThrowable())
    }

    /**
     * LiveData.setValue must be called on the main thread, like setLoading and setRefreshing
     * below.
     */
    fun setOnlineError(onlineError: OnlineError) {
        mutableOnlineError.setValue(onlineError)
    }

    fun setLoading(isLoading: Boolean) {
        mutableLoading.setValue(isLoading)
    }

    fun setRefreshing(isRefreshing: Boolean) {
        mutableRefreshing.setValue(isRefreshing)
    }

    /**
     * The exact resetPendingFlag reference is passed, so only that listener is detached before the
     * ViewModel is torn down.
     */
    override fun onCleared() {
        sessionRepository.removeLogoutListener(resetPendingFlag)
        super.onCleared()
    }
}
