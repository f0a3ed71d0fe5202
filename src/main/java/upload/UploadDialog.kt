/*
 * Base bottom sheet that hosts a Compose upload screen and passes each user choice to abstract
 * callbacks that subclasses implement. onViewCreated runs a fixed sequence: the permission check,
 * an analytics event, the Compose content, error observation, and then the upload start. Errors
 * other than Silent hide the Compose view and fill the error card. Cancelling the sheet clears the
 * view model's best suggestion.
 */
package upload

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.compose.ui.platform.ComposeView
import app.analytics.ScreenState
import app.analytics.trackEvent
import app.auth.errors.AppError
import app.auth.errors.bindErrorCard
import app.media.observe
import app.res.BaseBottomSheetFragment
import app.settings2.SettingsStore
import app.theme.AppTheme
import de.obberix.myphotos.R
import de.obberix.myphotos.common.error.ErrorCardView
import app.ui.binding.ErrorComposeBinding as DialogComposeBinding
import viewbinding.viewBinding
import permissions.PermissionManager
import permissions.PermissionsHelper
import ui.upload.UploadDialogScreen
import ui.upload.UploadMoreAction
import ui.upload.UploadSelectionViewModel

abstract class UploadDialog : BaseBottomSheetFragment(R.layout.dialog_compose) {

    private val binding by viewBinding(DialogComposeBinding::bind)

    /**
     * Built on first access, which calls requireContext, so it must not be read before the
     * fragment is attached.
     */
    private val notifier by lazy { SettingsStore(requireContext()) }

    abstract val analytics: ScreenState
    abstract val viewModel: UploadSelectionViewModel
    abstract val source: UploadSource
    abstract val isMultiple: Boolean
    abstract fun onPickerOpened()
    abstract fun onCancelRequested()
    abstract fun onRetry()
    abstract fun onAlbumSelected(albumId: String)
    abstract fun onEventSelected(eventId: String)
    abstract fun onCompleted()
    abstract fun onDismissed()

    private fun confirmCloseIfNeeded() {
        val manager = PermissionsHelper(this)
        val listener = { setDismissConfirmed() }
        // True only while the stored flag is unset; the listener passed below sets it through
        // setDismissConfirmed.
        val needsConfirm = !notifier.askedForNotificationPermission
        PermissionManager.requestIfMissing(
            manager,
            needsConfirm,
            listener
        )
    }

    private fun setDismissConfirmed() {
        notifier.askedForNotificationPermission = true
    }

    private fun trackAddIntentOpened() {
        trackEvent("Photos Add Intent Opened", analytics)
    }

    private fun observeState(view: View) {
        observe(viewModel.getEvents()) { showError(it, view) }
    }

    private fun showError(error: AppError, view: View) {
        // A Silent error leaves the screen as it is, with no error card.
        if (error == AppError.Silent) return
        view.findViewById<ComposeView>(R.id.compose).visibility = View.GONE
        view.findViewById<ErrorCardView>(R.id.error_card).bindErrorCard(error)
    }

    private fun setupCompose(view: View) {
        // SEND_MEDIA hides the divider here, and startUpload also skips the upload for this
        // source.
        if (source == UploadSource.SEND_MEDIA) binding.divider.visibility = View.GONE
        view.findViewById<ComposeView>(R.id.compose).setContent {
            AppTheme {
                UploadDialogScreen(
                    viewModel = viewModel,
                    isUploadDirect = isMultiple,
                    uploadContext = source,
                    onUploadMoreAction = { handleAction(it) }
                )
            }
        }
    }

    private fun handleAction(uploadAction: UploadMoreAction) {
        // Each action calls exactly one abstract callback, and only the two upload-into actions
        // pass along an id.
        when (uploadAction) {
            is UploadMoreAction.CreateEventAction -> onPickerOpened()
            is UploadMoreAction.SkipAction -> onCancelRequested()
            is UploadMoreAction.ShareAction -> onRetry()
            is UploadMoreAction.UploadIntoEventAction -> onEventSelected(uploadAction.eventId)
            is UploadMoreAction.UploadIntoAlbumAction -> onAlbumSelected(uploadAction.albumId)
            is UploadMoreAction.CreateAlbumAction -> onCompleted()
            is UploadMoreAction.UploadToLastAlbumAction -> onDismissed()
        }
    }

    private fun startUpload() {
        // Every source except SEND_MEDIA starts the upload as soon as the view is created.
        if (source != UploadSource.SEND_MEDIA) viewModel.uploadSelection(viewModel, source)
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // Runs after the base cancel handling, so a cancelled sheet leaves no best suggestion set.
        viewModel.setBestSuggestion(null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        confirmCloseIfNeeded()
        trackAddIntentOpened()
        setupCompose(view)
        observeState(view)
        startUpload()
    }
}
