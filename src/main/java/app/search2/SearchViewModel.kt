/*
 * Search screen view model that passes its use cases and repositories to MediaCreationViewModel
 * and keeps the delete-media helper for its messages. Errors from that helper and from the
 * parent's error state are copied into one mediator. That mediator replaces the parent's error
 * stream through getErrorState, so observers see whichever source emitted last.
 */
package app.search2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import app.albums.ui.MediaCreationViewModel
import app.album.remote.AlbumApiClient
import app.auth.errors.AppError
import app.event.Event
import app.event.remote.RemoteEventRepository
import app.mediaselection.DeleteRemoteMediaViewModel
import app.mediaselection.LinkMediaViewModel
import app.settings2.SettingsStore
import suggestions.SuggestionsLoader
import app.usecase.CreateAlbumUseCase
import app.usecase.CreateEventUseCase
import download.TransferDownloadStarter

class SearchViewModel(
        private val deleteMediaViewModelDelegate: DeleteRemoteMediaViewModel,
        createAlbumUseCase: CreateAlbumUseCase,
        createEventUseCase: CreateEventUseCase,
        fetchSuggestionUseCase: SuggestionsLoader,
        downloadUseCase: TransferDownloadStarter,
        linkToContainerViewModel: LinkMediaViewModel,
        applicationPreferences: SettingsStore,
        albumRepository: AlbumApiClient,
        eventRepository: RemoteEventRepository) :
        MediaCreationViewModel(
                createAlbumUseCase,
                createEventUseCase,
                fetchSuggestionUseCase,
                downloadUseCase,
                linkToContainerViewModel,
                applicationPreferences,
                albumRepository,
                eventRepository) {

    /**
     * Must be initialized before the init block, which reads it; declaration order guarantees
     * this.
     */
    private val searchResults: MediatorLiveData<Event<AppError>> = MediatorLiveData()

    init {
        // Merges the delete errors and the inherited error state into one stream
        val searchState = searchResults
        searchState.addSource(deleteMediaViewModelDelegate.getMessages()) { errorMessage ->
            forwardDeleteState(searchState, errorMessage)
        }

        // super is needed here: the overridden getErrorState returns this mediator, so calling it
        // would add the mediator as its own source.
        searchState.addSource(super.getErrorState()) { errorMessage ->
            forwardSearchState(searchState, errorMessage)
        }
    }

    /**
     * Both forwarders set value and so must run on the main thread, which is where
     * MediatorLiveData source callbacks run.
     */
    private fun forwardDeleteState(target: MediatorLiveData<Event<AppError>>, errorMessage: Event<AppError>) {
        target.value = errorMessage
    }

    private fun forwardSearchState(target: MediatorLiveData<Event<AppError>>, errorMessage: Event<AppError>) {
        target.value = errorMessage
    }

    override fun getErrorState(): LiveData<Event<AppError>> = searchResults
}
