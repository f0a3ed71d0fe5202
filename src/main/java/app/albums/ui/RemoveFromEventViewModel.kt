package app.albums.ui

import creation.CreateAlbumUseCase
import creation.CreateEventUseCase
import account.model.BaseImage
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import app.album.remote.AlbumApiClient
import app.auth.errors.AppError
import app.event.Event
import app.event.remote.RemoteEventRepository
import app.mediaselection.LinkMediaViewModel
import app.mediaselection.RemoveFromEventMediaViewModel
import app.mediaselection.RemoveFromEventParam
import app.settings2.SettingsStore
import download.TransferDownloadStarter
import suggestions.SuggestionsLoader

class RemoveFromEventViewModel(private val removeFromEventViewModelDelegate: RemoveFromEventMediaViewModel,
                               createAlbumUseCase: CreateAlbumUseCase,
                               createEventUseCase: CreateEventUseCase,
                               fetchSuggestionUseCase: SuggestionsLoader,
                               downloadUseCase: TransferDownloadStarter,
                               linkToContainerViewModel: LinkMediaViewModel,
                               applicationPreferences: SettingsStore,
                               albumRepository: AlbumApiClient,
                               eventRepository: RemoteEventRepository) :

    MediaCreationViewModel(createAlbumUseCase, createEventUseCase, fetchSuggestionUseCase, downloadUseCase,
        linkToContainerViewModel, applicationPreferences, albumRepository, eventRepository) {

    /**
     * The event id and the selection go straight to the delegate. This class adds no batching or
     * checks.
     */
    fun removeFromEvent(id: String, selection: List<BaseImage>) {
        removeFromEventViewModelDelegate.removeFromEvent(id, selection)
    }

    /**
     * Screens that observe the generic error state also see removal failures, with no extra
     * observer needed.
     */
    override fun getErrorState(): LiveData<Event<AppError?>> {
        return result
    }

    /**
     * The delegate's result is passed through unchanged and carries the parameters of the
     * completed removal.
     */
    val removeFromEventResult: LiveData<Event<RemoveFromEventParam>> get() = removeFromEventViewModelDelegate.removeFromEventResult

    /**
     * Removal messages and the base class's errors are merged into one stream. Whichever source
     * emitted last sets the value.
     */
    private val result: LiveData<Event<AppError?>> = MediatorLiveData<Event<AppError?>>().apply {
        addSource(removeFromEventViewModelDelegate.messages) { value = it }
        addSource(super.getErrorState()) { value = it }
    }
}
