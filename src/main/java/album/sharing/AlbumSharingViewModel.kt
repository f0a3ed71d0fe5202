/*
 * Opens a shared album from a sharing token and exposes its contents as LiveData.
 * initWithSharingToken stores the token, and initView opens a session through sharingRepository,
 * keeps the returned session and album ids, and marks the state unlocked. fetchAlbum then merges
 * the album details with its photos from albumRepository, and buildAlbumItems posts the list for
 * display. unlockAlbum later either reloads with the kept ids or retries the session with the kept
 * token. Failures are mapped by toLoginError and posted to navigationEvent, and subclasses supply
 * the two repositories.
 */
package album.sharing

import account.model.Album
import account.model.BaseImage
import account.model.HasDifferId
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.album.api.AlbumRepository
import app.auth.errors.LoginError
import app.auth.errors.toLoginError
import app.event.Event
import placeholder.PlaceholderMediaItem
import kotlinx.coroutines.launch
import sharing.model.SharingSession
import sharing2.SharingApi
import ui.album.AlbumHeaderItem

abstract class AlbumSharingViewModel : ViewModel() {

    /**
     * Becomes true only after a session opens; it makes initView return early and sends
     * unlockAlbum down the reload path.
     */
    private val _unlockedState = MutableLiveData<Boolean>()

    val unlockedState: LiveData<Boolean>
        get() = _unlockedState

    private val _albumResult = MutableLiveData<Event<Album>>()

    val albumResult: LiveData<Event<Album>>
        get() = _albumResult

    private val _passwordPromptState = MutableLiveData<Event<Boolean>>()

    val passwordPromptState: LiveData<Event<Boolean>>
        get() = _passwordPromptState

    private val _navigationEvent = MutableLiveData<LoginError>()

    val navigationEvent: LiveData<LoginError>
        get() = _navigationEvent

    private val _loadingState = MutableLiveData<Boolean>()

    val loadingState: LiveData<Boolean>
        get() = _loadingState

    private val _mediaItems = MutableLiveData<List<HasDifferId>>()

    val mediaItemsState: LiveData<List<HasDifferId>>
        get() = _mediaItems

    private val _passwordInputState = MutableLiveData<Event<String>>()

    val passwordInputState: LiveData<Event<String>>
        get() = _passwordInputState

    private val _sharingLoadingState = MutableLiveData<Boolean>()

    val sharingLoadingState: LiveData<Boolean>
        get() = _sharingLoadingState

    private val _albumState = MutableLiveData<Album>()

    val albumState: LiveData<Album>
        get() = _albumState

    abstract val albumRepository: AlbumRepository

    abstract val sharingRepository: SharingApi

    /**
     * Set from the session response in initView; while null, loadAlbum and loadSharingInfo return
     * without doing anything.
     */
    private var sharingId: String? = null

    private var albumId: String? = null

    private var sharingToken: String? = null

    /**
     * Keeps only BaseImage entries, so the header and the placeholder are dropped; a
     * placeholder-only list maps to an empty list.
     */
    val photosState: LiveData<List<BaseImage>> = _mediaItems.map {
        filterPhotos(it)
    }

    /**
     * Yields null, and does nothing, when still locked and no token was stored.
     */
    fun unlockAlbum(): Unit? =
        if (_unlockedState.value == true) {
            loadAlbum()
        } else {
            sharingToken?.let {
                initView(it)
            }
        }

    private fun loadAlbum() {
        val albumIdValue = albumId ?: return
        val sharingIdValue = sharingId ?: return

        viewModelScope.launch {
            try {
                _loadingState.value = true
                val albumResult = fetchAlbum(
                    albumIdValue,
                    sharingIdValue
                )
                buildAlbumItems(albumResult)
            } catch (e: Exception) {
                postErrorState(e)
            } finally {
                // Runs on failure too, so the loading flag does not stay at true.
                _loadingState.value = false
            }
        }
    }

    fun requestPassword() {
        // A None error goes out on the same channel as real failures, so observers must tell them
        // apart.
        val loginError = LoginError.None()

        _navigationEvent.postValue(loginError)
    }

    fun showPasswordPrompt() {
        _passwordPromptState.postValue(Event(true))
    }

    fun loadSharingInfo() {
        val id = sharingId ?: return

        viewModelScope.launch {
            try {
                val album = albumRepository.createSharedAlbum(id)
                postAlbumResult(album)
            } catch (e: Exception) {
                postErrorState(e)
            }
        }
    }

    private suspend fun requestTokenFor(token: String, password: String?): SharingSession =
        sharingRepository.openSession(token, password)

    private fun initView(token: String, password: String? = null) {
        if (_unlockedState.value == true) return

        viewModelScope.launch {
            try {
                _sharingLoadingState.value = true
                val response = requestTokenFor(token, password)
                // The ids are stored and unlocked is set before the album fetch, so if that fetch
                // fails, unlockAlbum reloads with these ids instead of opening a new session.
                sharingId = response.id
                albumId = response.albumId
                _unlockedState.value = true

                val album = fetchAlbum(response.albumId, response.id)
                _albumState.value = album
                buildAlbumItems(album)
            } catch (e: Exception) {
                postErrorState(e)
            } finally {
                _sharingLoadingState.value = false
                // Also clears loadingState, which this method itself does not set.
                _loadingState.value = false
            }
        }
    }

    private fun filterPhotos(items: List<HasDifferId>) =
        items.filterIsInstance<BaseImage>()

    private suspend fun fetchAlbum(albumId: String, sharingId: String): Album {
        // The two calls run in sequence; if either throws, no album is returned and the caller
        // posts the error.
        val album = albumRepository.getAlbum(albumId, sharingId)
        val photos = albumRepository.getPhotos(albumId, sharingId)

        return album.copy(
            media = photos
        )
    }

    private fun postAlbumResult(album: Album) {
        _albumResult.postValue(Event(album))
    }

    private fun postErrorState(throwable: Throwable) {
        val loginError = throwable.toLoginError()

        _navigationEvent.postValue(loginError)
    }

    private fun buildAlbumItems(album: Album) {
        // A null name becomes empty and a null video count becomes 0 in the header.
        val name = album.name.orEmpty()
        val video = album.videoCount ?: 0
        val header = AlbumHeaderItem(
            name,
            video,
            album.photoCount,
            album.coverPhotoUri,
            album.startDate,
            album.endDate
        )

        // Three media entries give four items with the header first; null or empty media give only
        // the placeholder, without a header.
        val items = album.media
            ?.takeIf { it.isNotEmpty() }
            ?.let { listOf(header) + it }
            ?: listOf(PlaceholderMediaItem)

        _mediaItems.postValue(items)
    }

    /**
     * Only relays the text as a one-shot event; opening the session is left to whoever observes
     * it.
     */
    fun submitPassword(password: String) {
        _passwordInputState.postValue(Event(password))
    }

    fun initWithSharingToken(sharingToken: String, password: String? = null) {
        this.sharingToken = sharingToken
        initView(sharingToken, password)
    }
}
