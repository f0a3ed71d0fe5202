/*
 * Handles the delete and upload actions for the selection screen. Each public action reads the
 * current selection from UploadSelectionViewModel, runs a use case in viewModelScope and reports
 * back through one-shot Event LiveData values. Above Android Q, deletion takes two steps:
 * requestDeleteMedia stores the media and publishes content URIs for the screen, and
 * confirmPendingDelete then runs the deletion. Uploads either go straight into a given container
 * or first validate a name and create a new album or event, and every failure is passed to
 * handleError.
 */
package app.upload2

import android.content.ContentUris
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import account.model.BaseImage
import account.model.Image
import account.model.Resource
import account.model.Video
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.album.remote.AlbumApiClient
import app.auth.errors.ErrorType
import app.event.Event
import app.event.remote.RemoteEventRepository
import app.settings2.SettingsStore
import suggestions.SuggestionsLoader
import app.upload.AlbumUploadCreator
import app.upload.EventUploader
import app.upload.UploadMediaUseCase
import app.usecase2.handleResult
import de.obberix.myphotos.data.ContainerId
import app.deletion.DeleteLocalMediaUseCase
import kotlinx.coroutines.launch
import ui.upload.UploadSelectionViewModel

// Deletes the selected media or uploads it into an existing or a new album or event
class MediaUploadViewModel(private val deleteLocalMediaUseCase: DeleteLocalMediaUseCase,
                                private val uploadUseCase: UploadMediaUseCase,
                                private val uploadIntoNewAlbumUseCase: AlbumUploadCreator,
                                private val uploadIntoNewEventUseCase: EventUploader,
                                private val fetchSuggestionUseCase: SuggestionsLoader,
                                private val applicationPreferences: SettingsStore,
                                private val albumRepository: AlbumApiClient,
                                private val eventRepository: RemoteEventRepository
) : UploadSelectionViewModel() {
    private val completed = MutableLiveData<Event<Boolean>>()
    private val loading = MutableLiveData<Event<Boolean>>()
    private val nameErrorSource = MutableLiveData<Event<ErrorType?>>()
    /**
     * A read-only view of nameErrorSource, which validateName writes and getNameError exposes.
     */
    private val nameError = nameErrorSource as LiveData<Event<ErrorType?>>

    private val newEventUploadCount = MutableLiveData<Event<Int>>()
    private val newAlbumUploadCount = MutableLiveData<Event<Int>>()

    private val mediaUris = MutableLiveData<Event<List<Uri>>>()
    /**
     * The cast hides the mutable type from callers, so only this class can post to it.
     */
    fun getMediaUris() = mediaUris as LiveData<Event<List<Uri>>>

    private val mediaItems = MutableLiveData<Event<List<BaseImage>>>()
    fun getMediaItems() = mediaItems as LiveData<Event<List<BaseImage>>>

    fun getLoading() = loading as LiveData<Event<Boolean>>
    fun getCompleted() = completed as LiveData<Event<Boolean>>

    fun getNewAlbumUploadCount() = newAlbumUploadCount as LiveData<Event<Int>>
    fun getNewEventUploadCount() = newEventUploadCount as LiveData<Event<Int>>

    /**
     * This is assigned only on the above-Q path of requestDeleteMedia. If confirmPendingDelete
     * runs before that assignment, reading the unassigned lateinit field throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var pendingDeleteMedia: List<BaseImage>
    fun requestDeleteMedia() {
        // Starts deletion of selected media
        // Above Q, the media stays pending until confirmPendingDelete is called
        getSelectedItems()?.let { media ->
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                pendingDeleteMedia = media
                // Each item becomes a MediaStore content URI. For example, an Image with id 42
                // becomes the external images URI with 42 appended.
                val uris = pendingDeleteMedia.map { toContentUri(it) }
                mediaUris.postValue(Event(uris))
            } else {
                // At Q and below there is no confirmation step, so deletion starts at once.
                startDeleteMedia(media)
            }
        }
    }

    private fun startDeleteMedia(media: List<BaseImage>) {
        viewModelScope.launch {
            deleteLocalMedia(media)
        }
    }

    fun confirmPendingDelete() {
        startDeleteMedia(pendingDeleteMedia)
        // Resetting the field does not affect the launched coroutine, which already holds the old
        // list.
        pendingDeleteMedia = emptyList()
    }

    /**
     * Called directly and also after the new album and new event counts are posted. It signals
     * loading and completion, then clears the selection.
     */
    fun markUploadFinished() {
        loading.value = Event(true)
        completed.value = Event(true)
        clearSelection()
    }

    private fun postMediaItems(items: List<BaseImage>) {
        mediaItems.value = Event(items)
    }

    /**
     * Runs only on a successful direct upload. It turns off the uploading flag before clearing the
     * selection and signalling completion.
     */
    private fun onDirectUploadComplete() {
        setUploading(false)
        clearSelection()
        completed.value = Event(true)
    }

    private fun postNewAlbumUploadCount(count: Int) {
        newAlbumUploadCount.value = Event(count)
        markUploadFinished()
    }

    private fun postNewEventUploadCount(count: Int) {
        newEventUploadCount.value = Event(count)
        markUploadFinished()
    }

    // Region Data Source
    private suspend fun deleteLocalMedia(items: List<BaseImage>) {
        // On success the deleted items are published through mediaItems, so observers get exactly
        // the list that was passed in.
        val result = deleteLocalMediaUseCase.execute(items)
        when (result) {
            is Resource.Success<*> -> postMediaItems(items)
            is Resource.Error -> handleError(result.exception)
            // A Loading result posts nothing.
            Resource.Loading -> Unit
        }
    }
    // Endregion

    // Region Conversion to uri

    private fun toContentUri(item: BaseImage): Uri {
        // Only Image and Video map to a URI; any other BaseImage subtype throws
        // IllegalArgumentException.
        return when (item) {
            is Image -> ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    item.id.toLong())
            is Video -> ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    item.id.toLong())
            else -> throw IllegalArgumentException("This cannot happen")
        }
    }

    // Endregion

    // region Validation
    fun getNameError() = nameError
    private fun validateName(name: String?): Boolean {
        // Rejects null, empty and whitespace-only names such as "  ", and posts REQUIRE_NAME.
        if (name.isNullOrBlank()) {
            nameErrorSource.value = Event(ErrorType.REQUIRE_NAME)
            return false
        }
        // Posting Event(null) tells observers that a previously shown name error is gone.
        nameErrorSource.value = Event(null)
        return true
    }
    // endregion

    // region Upload
    fun uploadToContainer(containerId: ContainerId?) {
        // A null selection makes the call do nothing.
        getSelectedItems()?.let { media ->
            val params = UploadMediaUseCase.UploadParams(media, containerId = containerId)
            setUploading(true)
            viewModelScope.launch {
                val result = uploadUseCase.execute(params)
                // handleResult routes a success to onDirectUploadComplete and a failure to
                // handleError.
                result.handleResult(::onDirectUploadComplete, ::handleError)
            }
            // This runs right after the launch and does not wait for the upload, so the id is
            // stored whatever the result is.
            getUploadUseCase().lastAlbumUploadedToId = containerId?.id.toString()
        }
    }

    fun uploadIntoNewAlbum(name: String?) {
        if (!validateName(name)) return
        getSelectedItems()?.let { media ->
            viewModelScope.launch {
                try {
                    // The count and completion are posted before the album exists. Observers
                    // therefore see the upload as finished while it is still running, and any
                    // failure arrives later through handleError.
                    postNewAlbumUploadCount(media.size)
                    // name is non-null here because validateName returned false for null and the
                    // method returned early.
                    val albumId = uploadIntoNewAlbumUseCase.createAlbumAndUpload(media, name!!)
                    // Only a non-null album id replaces the stored value.
                    albumId?.let { getUploadUseCase().lastAlbumUploadedToId = it }
                } catch (e: Exception) {
                    handleError(e)
                }
            }
        }
    }

    fun uploadIntoNewEvent(name: String?, startDate: Long, endDate: Long) {
        if (!validateName(name)) return
        getSelectedItems()?.let { media ->
            viewModelScope.launch {
                try {
                    postNewEventUploadCount(media.size)
                    // toList hands the uploader its own copy of the selection.
                    val eventId = uploadIntoNewEventUseCase.uploadEvent(media.toList(),
                            name!!, startDate, endDate)
                    // The event id goes into the same lastAlbumUploadedToId property that album
                    // uploads write.
                    getUploadUseCase().lastAlbumUploadedToId = eventId
                } catch (e: Exception) {
                    handleError(e)
                }
            }
        }
    }
    // endregion

    override fun getRepository() = albumRepository
    /**
     * The parent receives the settings store as its upload use case, and that store is where the
     * upload methods record lastAlbumUploadedToId.
     */
    override fun getUploadUseCase() = applicationPreferences
    override fun getSourceSelector() = eventRepository
    override fun getUploader() = fetchSuggestionUseCase

}
