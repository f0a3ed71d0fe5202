/*
 * Wraps a remote-delete delegate in the shared media creation view model so that one screen-scoped
 * instance can both start deletions and report their outcome. Delete requests go straight to the
 * delegate, and its result stream is passed on unchanged. Its messages are merged with the base
 * class's errors into the single overridden error stream.
 */
package app.albums.ui

import app.usecase.CreateAlbumUseCase
import app.usecase.CreateEventUseCase
import account.model.BaseImage
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import app.album.remote.AlbumApiClient
import app.auth.errors.AppError
import app.event.Event
import app.event.remote.RemoteEventRepository
import app.mediaselection.DeleteRemoteMediaViewModel
import app.mediaselection.LinkMediaViewModel
import app.settings2.SettingsStore
import download.TransferDownloadStarter
import suggestions.SuggestionsLoader

class DeleteMediaViewModel(private val deleteMediaViewModelDelegate: DeleteRemoteMediaViewModel,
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
     * Passes the whole list to the delegate in one call, so any batching has to happen in the
     * caller.
     */
    fun deleteSelection(selection: List<BaseImage>) {
        deleteMediaViewModelDelegate.deleteRemoteMedia(selection)
    }

    override val errorState: LiveData<Event<AppError>> get() = mergedErrors

    val selectionResult: LiveData<Event<List<BaseImage>>> get() = deleteMediaViewModelDelegate.result

    /**
     * The mediator takes the latest value from either source, so observers of errorState see
     * delegate messages and inherited errors alike. It only pulls from its sources while it has an
     * active observer.
     */
    private val mergedErrors: LiveData<Event<AppError>> = MediatorLiveData<Event<AppError>>().apply {
        addSource(deleteMediaViewModelDelegate.messages) { value = it }
        addSource(super.errorState) { value = it }
    }
}
