/*
 * Creates albums or events from the current upload selection and reports each outcome through
 * one-shot Event LiveData streams that the UI observes. Each create first validates the name,
 * posting REQUIRE_NAME or NONE, then runs its use case in viewModelScope. On success it records
 * the new id as the last upload target, posts the item count, raises the loading-done flags and
 * clears the selection. Any exception becomes an AppError on errorState. Linking, its result and
 * its messages are forwarded to the injected link view model.
 */
package app.albums.ui

import account.model.BaseImage
import app.album.remote.AlbumApiClient
import app.auth.errors.AppError
import app.auth.errors.ErrorType
import app.auth.errors.fromThrowable
import app.event.Event
import app.event.remote.RemoteEventRepository
import app.mediaselection.LinkMediaActions
import app.mediaselection.LinkMediaViewModel
import app.mediaselection.LinkToContainerParam
import app.settings2.SettingsStore
import app.usecase.CreateAlbumUseCase
import app.usecase.CreateEventUseCase
import ui.upload.UploadSelectionViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import download.TransferDownloadStarter
import de.obberix.myphotos.data.ContainerId
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import suggestions.SuggestionsLoader

/**
 * Implements LinkMediaActions by forwarding to linkToContainerViewModel. The get overrides below
 * hand the base selection class its collaborators.
 */
open class MediaCreationViewModel(
        private val createAlbumUseCase: CreateAlbumUseCase,
        private val createEventUseCase: CreateEventUseCase,
        private val fetchSuggestionUseCase: SuggestionsLoader,
        private val downloadUseCase: TransferDownloadStarter,
        private val linkToContainerViewModel: LinkMediaViewModel,
        private val applicationPreferences: SettingsStore,
        private val albumRepository: AlbumApiClient,
        private val eventRepository: RemoteEventRepository
) : UploadSelectionViewModel(), LinkMediaActions {

    /**
     * Each value is wrapped in Event so an observer handles it once. Every stream is written
     * through value, which is only allowed on the main thread; coroutines launched in
     * viewModelScope resume there.
     */
    private val mutableActionDone = MutableLiveData<Event<Boolean>>()
    val actionDone: LiveData<Event<Boolean>> = mutableActionDone

    private val mutableReloadEvents = MutableLiveData<Event<Boolean>>()
    val reloadEvents: LiveData<Event<Boolean>> = mutableReloadEvents

    private val mutableActionEnabled = MutableLiveData<Event<Boolean>>()
    val actionEnabled: LiveData<Event<Boolean>> = mutableActionEnabled

    private val mutableProgressVisible = MutableLiveData<Event<Boolean>>()
    val progressVisible: LiveData<Event<Boolean>> = mutableProgressVisible

    private val mutableAlbumNameError = MutableLiveData<Event<ErrorType>>()
    val albumNameError: LiveData<Event<ErrorType>> = mutableAlbumNameError

    private val mutableEventNameError = MutableLiveData<Event<ErrorType>>()
    val eventNameError: LiveData<Event<ErrorType>> = mutableEventNameError

    private val mutableErrorState = MutableLiveData<Event<AppError>>()
    open val errorState: LiveData<Event<AppError>> = mutableErrorState

    private val mutableEventCount = MutableLiveData<Event<Int>>()
    val eventCount: LiveData<Event<Int>> = mutableEventCount

    private val mutableAlbumCount = MutableLiveData<Event<Int>>()
    val albumCount: LiveData<Event<Int>> = mutableAlbumCount

    /**
     * Runs after every successful create. It raises the done flags and then empties the selection,
     * so a second create finds nothing selected until the user picks again.
     */
    private fun finishOperation() {
        setLoadingDone()
        clearSelection()
    }

    /**
     * Example: an album made from 3 selected items posts Event(3) on albumCount, and only after
     * that is the selection cleared.
     */
    private fun setAlbumCount(itemCount: Int) {
        mutableAlbumCount.value = Event(itemCount)
        finishOperation()
    }

    private fun setEventCount(itemCount: Int) {
        mutableEventCount.value = Event(itemCount)
        finishOperation()
    }

    override fun getRepository(): AlbumApiClient = albumRepository

    override val result: LiveData<Event<LinkToContainerParam>> get() = linkToContainerViewModel.result

    override fun getUploadUseCase(): SettingsStore = applicationPreferences

    override fun getSourceSelector(): RemoteEventRepository = eventRepository

    override fun getUploader(): SuggestionsLoader = fetchSuggestionUseCase

    override val messages: LiveData<Event<AppError>> get() = linkToContainerViewModel.messages

    /**
     * This is the catch target of both create paths. The throwable is turned into an AppError
     * through fromThrowable and posted once.
     */
    override fun handleError(throwable: Throwable) {
        mutableErrorState.value = Event(throwable.fromThrowable())
    }

    /**
     * An event is posted on every call, NONE for a valid name, so the UI can clear an error it
     * showed before.
     */
    private fun validateAlbumName(name: String?): Boolean {
        return if (name.isNullOrBlank()) {
            mutableAlbumNameError.value = Event(ErrorType.REQUIRE_NAME)
            false
        } else {
            mutableAlbumNameError.value = Event(ErrorType.NONE)
            true
        }
    }

    private fun validateEventName(name: String?): Boolean {
        return if (name.isNullOrBlank()) {
            mutableEventNameError.value = Event(ErrorType.REQUIRE_NAME)
            false
        } else {
            mutableEventNameError.value = Event(ErrorType.NONE)
            true
        }
    }

    fun createAlbum(name: String?) {
        if (!validateAlbumName(name)) {
            return
        }
        // With no selection no album is created and nothing further is posted, although the name
        // error has already been reset to NONE.
        val selection = getSelectedItems() ?: return

        viewModelScope.launch {
            try {
                // name cannot be null here, since validateAlbumName returns true only for a
                // non-blank name.
                val createdAlbum = createAlbumUseCase.create(name!!, selection)
                applicationPreferences.lastAlbumUploadedToId = createdAlbum.id
                // The count and loading-done events fire and the selection is cleared only once
                // the album exists; a failed creation reports its error instead.
                setAlbumCount(selection.size)
            } catch (e: Exception) {
                handleError(e)
            }
        }
    }

    override fun linkMediaToContainer(containerId: ContainerId, selection: List<BaseImage>): Job {
        return linkToContainerViewModel.linkMediaToContainer(containerId, selection)
    }

    fun createEvent(name: String?, startDate: Long, endDate: Long) {
        if (!validateEventName(name)) {
            return
        }
        // Unlike an album, an event is created even with no selection, and its count event then
        // carries 0.
        val selection = getSelectedItems() ?: emptyList()
        viewModelScope.launch {
            try {
                val createdEvent = createEventUseCase.create(name!!, startDate, endDate, selection)
                // Event ids go into the same last-upload preference as album ids, so whichever was
                // created most recently is the one kept.
                applicationPreferences.lastAlbumUploadedToId = createdEvent.id
                setEventCount(selection.size)
            } catch (e: Exception) {
                handleError(e)
            }
        }
    }

    /**
     * All three flags post true, including progressVisible, and the list is asked to reload.
     */
    fun setLoadingDone() {
        mutableProgressVisible.value = Event(true)
        mutableActionEnabled.value = Event(true)
        mutableActionDone.value = Event(true)
        mutableReloadEvents.value = Event(true)
    }

    /**
     * Does nothing when there is no selection. The returned Job lets a caller cancel or wait for
     * the download.
     */
    fun downloadSelection() = viewModelScope.launch {
        getSelectedItems()?.let {
            downloadUseCase.execute(it)
        }
    }

    /**
     * Returns null and starts no link when nothing is selected. Otherwise it returns the Job from
     * the forwarded link call.
     */
    fun selectionFlowFor(containerId: ContainerId): Job? {
        return getSelectedItems()?.let {
            linkMediaToContainer(containerId, it)
        }
    }
}
