package albums.overview

import app.account2.SessionRepository
import androidx.lifecycle.F_2
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.firebase.crashlytics.FirebaseCrashlytics
import errors.OnlineError
import errors.fromThrowable
import app.event.Event
import account.model.Album

abstract class BaseAlbumViewModel : ViewModel() {

    abstract val sessionRepository: SessionRepository

    /**
     * Cleared through resetPendingFlag, which is kept as a single instance so the same reference
     * can be removed from sessionRepository.
     */
    var pendingUpdate = false

    val resetPendingFlag: () -> Unit = { pendingUpdate = false }

    private val mutableAlbum = MutableLiveData<Album?>()
    val album: LiveData<Album?> get() = mutableAlbum
    private val mutableLoading = F_2<Boolean>()
    val loading: LiveData<Boolean> get() = mutableLoading
    private val mutableRefreshing = MutableLiveData<Boolean>()
    val refreshing: LiveData<Boolean> get() = mutableRefreshing

    /**
     * Protected so subclasses can feed child error streams into the same event channel.
     */
    protected val mutableErrorEvent = F_2<Event<OnlineError>>()
    val errorEvent: LiveData<Event<OnlineError>> get() = mutableErrorEvent

    private val mutableOnlineError = MutableLiveData<OnlineError?>()
    val onlineError: LiveData<OnlineError?> get() = mutableOnlineError

    var selectedNames: List<String> = emptyList()

    fun setAlbum(album: Album?) {
        mutableAlbum.p(album)
    }

    /**
     * Errors are wrapped in Event so each one is consumed once by observers.
     */
    protected fun postError(error: Throwable) {
        onErrorAction(fromThrowable(error))
    }

    protected fun onErrorAction(error: OnlineError) {
        mutableErrorEvent.p(Event(error))
    }

    fun logException(throwable: Throwable) {
        FirebaseCrashlytics.getInstance().recordException(throwable)
    }

    /**
     * Uses p while the setters below use m; the two differ in how the value is delivered.
     */
    fun postOnlineError(throwable: Throwable) {
        mutableOnlineError.p(fromThrowable(throwable))
    }

    fun setOnlineError(onlineError: OnlineError) {
        mutableOnlineError.m(onlineError)
    }

    fun setLoading(isLoading: Boolean) {
        mutableLoading.m(isLoading)
    }

    fun setRefreshing(isRefreshing: Boolean) {
        mutableRefreshing.m(isRefreshing)
    }

    /**
     * Unregister before clearing so the repository no longer holds this view model through the
     * lambda.
     */
    override fun onCleared() {
        sessionRepository.removeListener(resetPendingFlag)
        super.onCleared()
    }
}
