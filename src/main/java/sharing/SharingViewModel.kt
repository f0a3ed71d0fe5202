package sharing

import account.model.Album
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.album.api.AlbumRepository
import app.auth.errors.AppError
import app.auth.errors.fromThrowable
import app.event.Event
import app.settings2.SettingsStore
import de.obberix.myphotos.client.sharing.ChangeParam
import de.obberix.myphotos.client.sharing.ChangeSharePhotoAlbumParam
import de.obberix.myphotos.client.sharing.ChangeShareProductParam
import de.obberix.myphotos.client.sharing.ChangeShareProjectParam
import de.obberix.myphotos.client.sharing.ShareParam
import de.obberix.myphotos.client.sharing.SharePhotoAlbumParam
import de.obberix.myphotos.client.sharing.ShareProductParam
import de.obberix.myphotos.client.sharing.ShareProjectParam
import app.review.incrementEventCount
import app.review.incrementLaunchCount
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import java.net.UnknownServiceException
import sharing.model.SharingConfiguration
import sharing2.AlbumSharingImpl
import sharing2.LegacyAlbumSharing
import sharing2.ProductSharingImpl
import sharing2.SharingApi
import sharing2.SharingRepository

/**
 * View Model for the Sharing screen. Manages the states of different screen
 * elements and carries out actions when they are modified by the user.
 *
 */
abstract class SharingViewModel(private val preferences: SettingsStore, private val sharingRepository: SharingApi, private val albumRepository: AlbumRepository) : ViewModel() {


    /**
     * The state always holds an album; before any album is loaded it is a placeholder built from
     * an empty id.
     */
    private val stateHolder = MutableStateFlow(SharingState(album = Album("")))
    private val sharingEnabledEvent = MutableLiveData<Event<Boolean>>()
    private val errorEvent = MutableLiveData<Event<AppError>>()
    private val albumSharedEvent = MutableLiveData<Event<Album>>()
    private val albumUpdatedEvent = MutableLiveData<Event<Album>>()

    val state: StateFlow<SharingState>
        get() = stateHolder

    private val currentShare: SharingConfiguration?
        get() = state.value.album.sharingConfiguration

    val shareUrl: String?
        get() = currentShare?.shareLink

    val albumSharedEvent2: LiveData<Event<Album>>
        get() = albumSharedEvent

    val albumUpdatedEvent2: LiveData<Event<Album>>
        get() = albumUpdatedEvent

    val errorEvent2: LiveData<Event<AppError>>
        get() = errorEvent

    val sharingEnabledEvent2: LiveData<Event<Boolean>>
        get() = sharingEnabledEvent


    /**
     * Null is ignored and an equal state is not re-emitted, so setters that change nothing emit
     * nothing.
     */
    private fun updateState(newState: SharingState?) {
        if (newState != null && state.value != newState) {
            stateHolder.value = newState
        }
    }

    /**
     * Despite its name this checks the new password input used when changing a share, not a link.
     */
    private fun hasShareUrl(sharingState: SharingState) = !sharingState.newPasswordInput.isNullOrEmpty()
    /**
     * Checks the password input used when creating a share; it is separate from newPasswordInput.
     */
    private fun hasSharePassword(sharingState: SharingState) = !sharingState.passwordInput.isNullOrEmpty()

    /**
     * Order matters: the shared event fires first, then the state jumps back to the main sheet,
     * stats are counted and only then is the caller's refresh run.
     */
    private fun applyShareSuccess(album: Album, viewModelToRefreshAction: () -> Unit) {
        albumSharedEvent.value = Event(album)

        applyAlbumState(album, true)

        preferences.incrementLaunchCount()
        preferences.incrementEventCount()

        viewModelToRefreshAction()

    }

    /**
     * Unlike a share, an unshare counts no stats and signals that sharing is enabled again.
     */
    private fun applyUnshareSuccess(album: Album, viewModelToRefreshAction: () -> Unit) {
        albumUpdatedEvent.value = Event(album)

        applyAlbumState(album, true)
        sharingEnabledEvent.value = Event(true)

        viewModelToRefreshAction()

    }

    /**
     * Every failed call ends here; the throwable is mapped to an AppError and sent once as an
     * event.
     */
    private fun applyError(e: Throwable) {
        errorEvent.value = Event(e.fromThrowable())
    }

    /**
     * apply success after create new share
     *
     */
    private fun applyAlbumSaved(album: Album) {
        // false keeps the current sheet open after a change is saved instead of returning to the
        // main sheet.
        applyAlbumState(album, false)
        sharingEnabledEvent.value = Event(true)
    }

    /**
     * reset sharing screen
     *
     */
    private fun resetState(album: Album?) {
        // Resetting replaces every field, including isLoading, with the defaults and keeps only
        // the album.
        updateState(SharingState(album = album ?: Album("")))
    }

    /**
     * apply the current share configuration for the album
     *
     * @param album the current album
     *
     */
    private fun applyAlbumState(album: Album, toMainScreen: Boolean) {
        val share = album.sharingConfiguration
        // An album without a sharing configuration is not shared, so the form falls back to its
        // defaults.
        if (share == null) {
            resetState(album)
            return
        }

        if (toMainScreen) {
            setShareSheetContext(ShareSheetContext.MAIN)
        }

        setAlbum(album)
        //set the toggle buttons
        setPasswordChecked(share.hasPassword)
        // These setters pair flags and fields by the names used here, e.g. guestsCanUpload drives
        // the notify box and guestsCanCopy the password-protected box.
        setGroupModeChecked(share.guestsCanUpload)
        setExpiryChecked(share.shareUntil != null)
        setGuestsCanOrderProduct(share.guestsCanOrderProduct)
        setGuestCanCopy(share.guestsCanCopy)

        // The timestamp is only written when an expiry exists, so a stale timestamp may remain in
        // state while the expiry box is unchecked.
        if (share.shareUntil != null) {
            setExpiryDate(share.shareUntil.toLong())
        }

        // publishMetaData set means the hide-info box is shown as off.
        setHideInfoChecked(!share.publishMetaData)
    }

    fun submit() {
        submitChange()
    }

    /**
     * submit change new share or update existing
     *
     */
    private fun submitChange() {

        // Only the three known param types are sent; any other type is dropped without a call.
        val param: ChangeParam = buildChangeParam()

        if (param is ChangeShareProductParam) {
            launchChange(param)
        } else if (param is ChangeSharePhotoAlbumParam) {
            launchChange(param)
        } else if (param is ChangeShareProjectParam) {
            launchChange(param)
        }

    }

    /**
     * build change param for share
     *
     */
    private fun buildChangeParam(): ChangeParam {
        val sharingState = state.value

        // Unchecking here changes the state, but sharingState below was read before, so this call
        // still uses the old checked flag.
        if (sharingState.newPasswordInput == null) {
            setPasswordChecked(false)
        }

        // A new password is sent only when the box is checked and the new input is non-empty;
        // otherwise null.
        val password: String? = if (sharingState.passwordChecked && hasShareUrl(sharingState)) sharingState.newPasswordInput else null
        val expiry: Long? = if (sharingState.timeLimitChecked) sharingState.timeLimitTimestamp else null


        // The param type is chosen from the runtime type of the sharing repository, not from the
        // album.
        return when (sharingRepository) {
            is AlbumSharingImpl, is LegacyAlbumSharing -> {
                ChangeSharePhotoAlbumParam(
                    newPassword = password,
                    newSharedUntil = expiry,
                    removePassword = !sharingState.passwordChecked,
                    removeShareUntil = !sharingState.timeLimitChecked,
                    guestsCanUpload = sharingState.groupModeChecked,
                    publishMetadata = !sharingState.hideInfoChecked
                )
            }

            is SharingRepository -> {
                ChangeShareProjectParam(
                    sharingState.guestCanCopy,
                    password,
                    !sharingState.passwordChecked,
                    expiry,
                    !sharingState.timeLimitChecked
                )
            }

            is ProductSharingImpl -> {
                ChangeShareProductParam(
                    sharingState.guestsCanOrderProduct,
                    password,
                    !sharingState.passwordChecked,
                    expiry,
                    !sharingState.timeLimitChecked
                )
            }

            else -> {
                // Unlike share(), an unknown repository throws here on the caller's thread, before
                // any coroutine starts.
                throw IllegalArgumentException("Unknown Repository [${sharingRepository.javaClass.name}]")
            }
        }
    }

    /**
     * launch the update of an existing share
     *
     * @param param update share payload
     *
     */
    private fun launchChange(param: ChangeParam) {
        // The album is captured before launching, so edits made while the request runs do not
        // change its target.
        val album = state.value.album
        viewModelScope.launch {
            try {
                val updatedAlbum = sharingRepository.changeSharedProject(album, param)
                applyAlbumSaved(updatedAlbum)

            } catch (e: Throwable) {
                applyError(e)
            }
        }
    }

    /**
     * Update current album in state
     * @param album the album to set
     *
     */
    private fun setAlbum(album: Album) {
        updateState(state.value.copy(album = album))
    }

    /**
     * Update password checkbox in state
     * @param checked should the state be checked or not
     *
     */
    fun setPasswordChecked(checked: Boolean) {
        // Each setter copies the latest state and changes one field, so calls in a row build on
        // each other.
        updateState(state.value.copy(passwordChecked = checked))
    }

    /***
     * Partially update sharing state.
     */
    fun setPasswordInput(text: String) {
        // Store a non-empty text as password input, an empty one unchecks the box.
        if (text.isNotEmpty()) {
            updateState(state.value.copy(passwordInput = text))
        } else {
            setPasswordChecked(false)
        }
    }

    /**
     * Update current individual sharing sheet in state
     * @param shareSheetContext the sharing sheet to show
     *
     */
    fun setShareSheetContext(shareSheetContext: ShareSheetContext) {
        updateState(state.value.copy(shareSheetContext = shareSheetContext))
    }

    /**
     * Update time limit checkbox in state
     * @param checked should the state be checked or not
     *
     */
    fun setExpiryChecked(checked: Boolean) {
        updateState(state.value.copy(timeLimitChecked = checked))
    }

    /**
     * Update time limit timestamp in state
     * @param date the date to set
     *
     */
    fun setExpiryDate(date: Long) {
        updateState(state.value.copy(timeLimitTimestamp = date))
    }

    /**
     * Update group mode checkbox in state
     * @param checked should the state be checked or not
     *
     */
    fun setGroupModeChecked(checked: Boolean) {
        updateState(state.value.copy(groupModeChecked = checked))
    }

    /**
     * Update guest can copy checkbox in state
     * @param checked should the state be checked or not
     *
     */
    fun setGuestCanCopy(checked: Boolean) {
        updateState(state.value.copy(guestCanCopy = checked))
    }

    /**
     * Update guests can order product checkbox in state
     * @param checked should the state be checked or not
     *
     */
    fun setGuestsCanOrderProduct(checked: Boolean) {
        updateState(state.value.copy(guestsCanOrderProduct = checked))
    }

    /**
     * Update hide info checkbox in state
     * @param checked should the state be checked or not
     *
     */
    fun setHideInfoChecked(checked: Boolean) {
        updateState(state.value.copy(hideInfoChecked = checked))
    }

    /**
     * Update password text in state
     * @param newPassword new password text
     *
     */
    fun setPassword(newPassword: String) {
        updateState(state.value.copy(newPasswordInput = newPassword))
    }

    /**
     * Fetch new album from the repository and set it as the current album
     * to show changes that happened to it.
     * @param albumId the ID of the album to refresh.
     *
     */
    fun fetchAlbum(albumId: String) {

        // The outer finally clears isLoading even if the inner catch itself throws or the
        // coroutine is cancelled.
        viewModelScope.launch {
            try {
                try {
                    // Written directly rather than through updateState so the flag is always set.
                    stateHolder.value = stateHolder.value.copy(isLoading = true)
                    val updatedAlbum = albumRepository.getAlbum(albumId)
                    // true returns the screen to the main sheet once the album is loaded.
                    applyAlbumState(updatedAlbum, true)
                } catch (e: Exception) {
                    applyError(e)
                }

            } finally {
                // ensure that we stop loading even on error
                stateHolder.value = stateHolder.value.copy(isLoading = false)
            }
        }
    }

    /**
     * share or update on launch
     *
     * @param sharingConfig different share configuration, built from the current state when null
     * @param viewModelToRefreshAction successful action call and perform
     *
     */
    fun share(sharingConfig: ShareParam? = null, viewModelToRefreshAction: () -> Unit) {

        val album = state.value.album
        val sharingState = state.value

        // Creating a share uses passwordInput, while changing one uses newPasswordInput.
        val password: String? = if (sharingState.passwordChecked && hasSharePassword(sharingState)) sharingState.passwordInput else null
        val expiry: Long? = if (sharingState.timeLimitChecked) sharingState.timeLimitTimestamp else null

        // A supplied config wins; otherwise one is built from the current form state for the
        // repository type.
        val sharedSettings = sharingConfig ?: when (sharingRepository) {
            is AlbumSharingImpl, is LegacyAlbumSharing -> {
                SharePhotoAlbumParam(
                    password,
                    expiry,
                    sharingState.groupModeChecked,
                    !sharingState.hideInfoChecked
                )
            }

            is SharingRepository -> {
                ShareProjectParam(
                    sharingState.guestCanCopy,
                    expiry,
                    password
                )
            }

            is ProductSharingImpl -> {
                ShareProductParam(
                    sharingState.guestsCanOrderProduct,
                    sharedUntil = expiry,
                    password = password
                )
            }

            else -> {
                // Thrown synchronously to the caller; no request is made.
                throw UnknownServiceException("Unknown Sharing Repository [${sharingRepository.javaClass.name}]")
            }
        }

        viewModelScope.launch {
            try {

                // applyShareSuccess runs on the main dispatcher of viewModelScope, so setting
                // LiveData values there is allowed.
                val sharedAlbum = sharingRepository.shareProject(album, sharedSettings)
                applyShareSuccess(sharedAlbum, viewModelToRefreshAction)

            } catch (e: Throwable) {
                applyError(e)
            }
        }
    }

    /**
     * remove the share of the current album
     *
     * @param viewModelToRefreshAction successful action call and perform
     *
     */
    fun unshare(viewModelToRefreshAction: () -> Unit) {

        val album = state.value.album
        viewModelScope.launch {
            try {
                // Failure leaves the current state untouched and only posts an error event.
                val freshAlbum = sharingRepository.unshareProject(album)
                applyUnshareSuccess(freshAlbum, viewModelToRefreshAction)
            } catch (e: Throwable) {
                applyError(e)
            }
        }
    }
}
