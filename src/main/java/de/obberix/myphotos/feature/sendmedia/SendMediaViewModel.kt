/*
 * Sends a chosen set of media uris to the photo library, to an existing album or event, or to a
 * newly created album or event. Each path first splits the uris. Media the locator can resolve go
 * straight to the upload use case. The remaining uris go to the copy-and-upload use case. Both
 * steps use the same container id. Step results are combined into one success flag, and any error
 * becomes a failure action. Only a run with no failed step emits the summary action, along with a
 * dedicated event for new albums or events.
 */
package de.obberix.myphotos.feature.sendmedia

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.album.remote.AlbumApiClient
import app.auth.errors.ErrorType
import app.auth.errors.fromThrowable
import app.event.Event
import app.event.remote.RemoteEventRepository
import app.settings2.SettingsStore
import app.upload.UploadMediaUseCase
import app.upload.media.CopyAndUploadUseCase
import app.upload.media.LocalMediaItemUseCase
import app.upload.media.MediaId
import account.model.BaseImage
import account.model.Resource
import account.model.dataOrNull
import de.obberix.myphotos.data.AlbumId
import de.obberix.myphotos.data.ContainerId
import de.obberix.myphotos.data.EventId
import kotlinx.coroutines.launch
import suggestions.SuggestionsLoader
import ui.upload.UploadSelectionViewModel

class SendMediaViewModel(
    private val copyAndUploadFilesUseCase: CopyAndUploadUseCase,
    private val fetchSuggestionUseCase: SuggestionsLoader,
    private val applicationPreferences: SettingsStore,
    private val albumRepository: AlbumApiClient,
    private val eventRepository: RemoteEventRepository,
    private val locateMediaUseCase: LocalMediaItemUseCase,
    private val uploadUseCase: UploadMediaUseCase
) : UploadSelectionViewModel() {
    companion object

    /**
     * Set only by setSelectedUris and null until then, in which case uploadToAlbum and
     * uploadToEvent throw from requireNotNull.
     */
    private var selectedUris: List<Uri>? = null
    /**
     * Receives null after a valid name and REQUIRE_NAME after a missing or blank one, so observers
     * can both clear and show the error.
     */
    private val nameErrors = MutableLiveData<Event<ErrorType?>>()
    private val localUploadEvents = MutableLiveData<Event<Unit>>()
    private val cloudUploadEvents = MutableLiveData<Event<Unit>>()
    /**
     * Single stream of outcome actions; every success and failure path in this class ends by
     * writing here.
     */
    private val actions = MutableLiveData<Event<QueuedUploadTo>>()

    // Media that can be located is returned first; the remaining uris have to be copied before upload.
    private suspend fun splitUris(uris: List<Uri>): Pair<List<BaseImage>, List<Uri>> {
        // Example: for uris a, b and c where only b resolves, disk holds b's item and files holds
        // a and c, each list keeping input order.
        val (disk, files) = uris.fold(
            Pair(
                mutableListOf<BaseImage>(),
                mutableListOf<Uri>()
            )
        ) { (disk, files), uri ->
            locateMediaUseCase(uri).dataOrNull()?.let { disk.add(it) } ?: files.add(uri)
            Pair(disk, files)
        }
        return Pair(disk, files)
    }

    /**
     * Albums and events named in the target are created here, before any media is uploaded, and
     * nothing in this class removes them if a later upload step fails.
     */
    private suspend fun resolveContainerId(target: MediaId): ContainerId? {
        return when (target) {
            MediaId.None ->
                null

            is MediaId.Existing ->
                target.containerId

            is MediaId.AlbumName ->
                getRepository().createAlbum(name = target.name).let { AlbumId(it.id) }

            is MediaId.NewEvent -> {
                // Events are created through getSourceSelector with the name and both bounds, and
                // are wrapped as EventId rather than AlbumId.
                getSourceSelector().createAlbum(target.name, target.start, target.end).let { EventId(it.id) }
            }
        }
    }

    /**
     * Only Resource.Error returns false, so any non-error, non-success state counts as success
     * here without recording the container id or emitting anything.
     */
    private fun handleContainerResult(result: Resource<Unit>, containerId: ContainerId?): Boolean {
        when (result) {
            is Resource.Success -> setContainerIdAndRun(containerId?.id) { }
            is Resource.Error -> emitError(result.exception)
            else -> {}
        }
        return result !is Resource.Error
    }

    /**
     * Fires the dedicated event before the summary action, so an observer of both sees them in
     * that order.
     */
    private fun emitLocalUpload(mediaCount: Int) {
        localUploadEvents.value = Event(Unit)
        emitAction(QueuedUploadTo.NewCollection(mediaCount))
    }

    private fun emitError(error: Throwable) {
        emitAction(QueuedUploadTo.Failure(error.fromThrowable()))
    }

    private fun emitCloudUpload(mediaCount: Int) {
        cloudUploadEvents.value = Event(Unit)
        emitAction(QueuedUploadTo.NewEvent(mediaCount))
    }

    private fun emitAction(queuedUploadTo: QueuedUploadTo) {
        actions.value = Event(queuedUploadTo)
    }

    private fun emitQueuedUploads(mediaCount: Int, target: MediaId) {
        // Example: MediaId.None with four uris emits Photos(4), while an AlbumName target emits
        // NewCollection(4) together with a local upload event.
        when (target) {
            is MediaId.None -> emitAction(QueuedUploadTo.Photos(mediaCount))
            is MediaId.Existing -> emitContainerUpload(target.containerId, mediaCount)
            is MediaId.AlbumName -> emitLocalUpload(mediaCount)
            is MediaId.NewEvent -> emitCloudUpload(mediaCount)
        }
    }

    /**
     * Existing containers get their id stored as the last one uploaded to again, after each
     * successful upload step has already stored it.
     */
    private fun emitContainerUpload(id: ContainerId, mediaCount: Int) {
        when (id) {
            is AlbumId -> {
                emitAction(QueuedUploadTo.Collection(mediaCount))
                getUploadUseCase().lastAlbumUploadedToId = id.id
            }

            is EventId -> {
                emitAction(QueuedUploadTo.Event(mediaCount))
                getUploadUseCase().lastAlbumUploadedToId = id.id
            }
        }
    }

    /**
     * A null id leaves the stored value untouched; the callback runs in both cases.
     */
    private fun setContainerIdAndRun(
        id: String?,
        functionAfterSetId: () -> Unit
    ) {
        id?.let {
            getUploadUseCase().lastAlbumUploadedToId = it
        }
        functionAfterSetId()
    }

    /**
     * Returns the name only when it is non-null and not blank, so "  " yields null and emits
     * REQUIRE_NAME, while a valid name emits null to clear an earlier error.
     */
    private fun validateName(name: String?): String? {
        return name?.takeIf { it.isNotBlank() }?.also {
            nameErrors.value = Event(null)
        } ?: run {
            nameErrors.value = Event(ErrorType.REQUIRE_NAME)
            null
        }
    }

    /**
     * Unlike the two upload methods below, located media are always passed to the upload use case
     * even when none were located, and the container is resolved from the target rather than
     * always created.
     */
    fun startUpload(uris: List<Uri>, target: MediaId) = viewModelScope.launch {
        setUploading(true)
        val (disk, files) = splitUris(uris)
        val containerId = resolveContainerId(target)
        val diskResult = uploadUseCase(UploadMediaUseCase.UploadParams(disk, containerId = containerId))
        var succeeded = handleContainerResult(diskResult, containerId)
        if (files.isNotEmpty()) {
            val result = copyAndUploadFilesUseCase(CopyAndUploadUseCase.CopyAndUploadParams(files, containerId))
            // A success records the container id as the last one uploaded to; an error becomes a
            // failure action, and the summary action below is then not emitted.
            when (result) {
                is Resource.Success -> setContainerIdAndRun(containerId?.id) { }
                is Resource.Error -> emitError(result.exception)
                else -> {}
            }
            succeeded = result !is Resource.Error && succeeded
        }
        setUploading(false)
        // Runs after uploading is cleared, only when no step failed, and counts every uri passed
        // in, both located and copied, so an input of three located and two copied reports five.
        if (succeeded) emitQueuedUploads(uris.size, target)
    }

    fun getLocalUploadEvents(): LiveData<Event<Unit>> = localUploadEvents
    fun getNameErrors(): LiveData<Event<ErrorType?>> = nameErrors
    fun getCloudUploadEvents(): LiveData<Event<Unit>> = cloudUploadEvents
    fun getActions(): LiveData<Event<QueuedUploadTo>> = actions

    @JvmName("selectUris") // the JVM name setSelectedUris is the property's setter
    fun setSelectedUris(uris: List<Uri>) {
        selectedUris = uris
    }

    /**
     * The name is validated first, so a missing name reports an error even when nothing is
     * selected. A missing selection then throws IllegalArgumentException on the caller's thread
     * before any coroutine starts.
     */
    fun uploadToAlbum(name: String?) {
        val albumName = validateName(name) ?: return
        val uris = requireNotNull(selectedUris)

        viewModelScope.launch {
            val album = getRepository().createAlbum(name = albumName)
            val containerId = AlbumId(album.id)
            val (disk, files) = splitUris(selectedUris ?: emptyList())
            // Starts true so a step skipped for an empty list leaves it unchanged; since the call
            // is left of "&& succeeded", the copy step still runs after a failed disk step.
            var succeeded = true

            if (disk.isNotEmpty()) {
                succeeded = uploadUseCase(UploadMediaUseCase.UploadParams(disk, containerId = containerId))
                    .let { handleContainerResult(it, containerId) }
            }
            if (files.isNotEmpty()) {
                succeeded = copyAndUploadFilesUseCase(CopyAndUploadUseCase.CopyAndUploadParams(files, containerId))
                    .let { handleContainerResult(it, containerId) } && succeeded
            }
            // The count comes from the list captured before launch; for two located and one copied
            // uri it reports three.
            if (succeeded) emitLocalUpload(uris.size)
        }
    }

    /**
     * A missing start or end returns silently, before the name is checked, so no name error is
     * emitted in that case.
     */
    fun uploadToEvent(name: String?, start: Long?, end: Long?) {
        start ?: return
        end ?: return
        val eventName = validateName(name) ?: return
        val uris = requireNotNull(selectedUris)

        viewModelScope.launch {
            val event = getSourceSelector().createAlbum(eventName, start, end)
            val containerId = EventId(event.id)
            val (disk, files) = splitUris(selectedUris ?: emptyList())
            var succeeded = true

            if (disk.isNotEmpty()) {
                succeeded = uploadUseCase(UploadMediaUseCase.UploadParams(disk, containerId = containerId))
                    .let { handleContainerResult(it, containerId) }
            }
            if (files.isNotEmpty()) {
                succeeded = copyAndUploadFilesUseCase(CopyAndUploadUseCase.CopyAndUploadParams(files, containerId))
                    .let { handleContainerResult(it, containerId) } && succeeded
            }
            if (succeeded) emitCloudUpload(uris.size)
        }
    }

    /**
     * The base class reaches the constructor's dependencies only through these overrides;
     * getUploadUseCase returns the settings store, where lastAlbumUploadedToId is written.
     */
    override fun getRepository() = albumRepository
    override fun getUploadUseCase() = applicationPreferences
    override fun getSourceSelector() = eventRepository
    override fun getUploader() = fetchSuggestionUseCase
}
