/*
 * Adds removal of images from a container to MediaCreationViewModel by handing that work to an
 * injected RemoveFromAlbumViewModel; every other dependency goes unchanged to the base class. The
 * delegate's messages and the base class's errors are merged into one stream that replaces the
 * inherited errorState. Removal results are read straight from the delegate.
 */
package app.albums.ui

import account.model.BaseImage
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import app.album.remote.AlbumApiClient
import app.auth.errors.AppError
import app.usecase.CreateAlbumUseCase
import app.usecase.CreateEventUseCase
import app.event.Event
import app.event.remote.RemoteEventRepository
import app.mediaselection.LinkMediaViewModel
import app.mediaselection.RemoveFromAlbumViewModel
import app.mediaselection.RemoveFromContainerParam
import app.settings2.SettingsStore
import suggestions.SuggestionsLoader
import download.TransferDownloadStarter

class AddToContainerViewModel(
  private val removeFromAlbumViewModelDelegate: RemoveFromAlbumViewModel,
  createAlbumUseCase: CreateAlbumUseCase,
  createEventUseCase: CreateEventUseCase,
  fetchSuggestionUseCase: SuggestionsLoader,
  downloadUseCase: TransferDownloadStarter,
  linkToContainerViewModel: LinkMediaViewModel,
  applicationPreferences: SettingsStore,
  albumRepository: AlbumApiClient,
  eventRepository: RemoteEventRepository,
 ) :
  MediaCreationViewModel(
    createAlbumUseCase,
    createEventUseCase,
    fetchSuggestionUseCase,
    downloadUseCase,
    linkToContainerViewModel,
    applicationPreferences,
    albumRepository,
    eventRepository,
  ) {

  // Merges the delegate's messages with the base class's errors into one stream
  private val resultLiveData: LiveData<Event<AppError>> = MediatorLiveData<Event<AppError>>().apply {
    addSource(removeFromAlbumViewModelDelegate.messages) { value = it }
    // super.errorState is the base class's stream, not the override below. Whichever source emits
    // last sets the merged value. A MediatorLiveData only listens to its sources while it has an
    // active observer.
    addSource(super.errorState) { value = it }
  }

  /**
   * Observers of errorState get both the base class's errors and the delegate's messages.
   */
  override val errorState: LiveData<Event<AppError>> get() = resultLiveData

  fun addSelection(id: String, selection: List<BaseImage>) {
    // The id and images go to the delegate's removeFromAlbum. The outcome comes back through
    // removeFromAlbumState, and messages come back through errorState.
    removeFromAlbumViewModelDelegate.removeFromAlbum(id, selection)
  }

  /**
   * This is read from the delegate on each access, so it reflects the delegate's current LiveData.
   */
  val removeFromAlbumState: LiveData<Event<RemoveFromContainerParam>> get() = removeFromAlbumViewModelDelegate.result
}
