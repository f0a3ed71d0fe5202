/*
 * Pairs the shared media creation view model with a remove-from-event delegate, so one instance
 * can start removals and report their outcome. Removal calls go straight to the delegate with the
 * event id and the chosen images. The delegate's result stream is exposed as
 * removeFromEventResult. Its messages are merged with the inherited errors into the overridden
 * errorState.
 */
package app.albums.ui

import account.model.BaseImage
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import app.album.remote.AlbumApiClient
import app.auth.errors.AppError
import app.event.Event
import app.event.remote.RemoteEventRepository
import app.mediaselection.LinkMediaViewModel
import app.mediaselection.RemoveFromContainerParam
import app.mediaselection.RemoveFromEventViewModel as RemoveFromEventMediaViewModel
import app.settings2.SettingsStore
import app.usecase.CreateAlbumUseCase
import app.usecase.CreateEventUseCase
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
     * The id and list are passed on unchanged; nothing here checks for an empty selection.
     */
    fun removeFromEvent(id: String, selection: List<BaseImage>) {
        removeFromEventViewModelDelegate.removeFromEvent(id, selection)
    }

    override val errorState: LiveData<Event<AppError>>
        get() = errors

    val removeFromEventResult: LiveData<Event<RemoveFromContainerParam>> get() = removeFromEventViewModelDelegate.result

    /**
     * Each emission from either the delegate's messages or the base errors replaces the current
     * value, so observers see only the latest error. The sources are only observed while this
     * mediator has an active observer.
     */
    private val errors: LiveData<Event<AppError>> = MediatorLiveData<Event<AppError>>().apply {
        addSource(removeFromEventViewModelDelegate.messages) { value = it }
        addSource(super.errorState) { value = it }
    }
}
