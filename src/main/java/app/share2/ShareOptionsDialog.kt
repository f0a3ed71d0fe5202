/*
 * Hosts a Compose share screen in a bottom sheet for the album whose id arrives in the "ALBUM_ID"
 * argument. When the view is created it starts fetching that album, subscribes to four view-model
 * event streams, then sets the Compose content. Every user action in that content goes through
 * handleAction. That method either switches the sheet context held by the view model, forwards
 * input and toggles to the view model, or runs Android side effects: copying or sending the link,
 * or saving a QR bitmap to the gallery or to the cache for sending. Analytics calls go through the
 * track extension, which reads the view model's current state.
 */
package app.share2

import android.content.ClipboardManager
import android.content.ContentValues
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.widget.Toast
import account.model.Album
import app.analytics.ScreenState
import app.analytics.trackEventWithoutExtras
import app.auth.errors.AppError
import app.clipboard.setPlainTextClip
import app.media.getFileProviderUri
import app.media.getImagesCacheDir
import app.media.lockDrawer
import app.media.observeEvent
import app.media.setCurrentDestinationId
import app.media.showSnackbarRes
import app.media.showSnackbarText
import app.media.unlockDrawer
import app.navigation.closeBottomSheet
import app.res.BaseBottomSheetFragment
import app.res.ResIdsGroupFour
import app.res.ResIdsGroupTwo
import app.res.StringIds
import app.share.ShareAction
import app.share.ShareOption
import app.share.compose.ShareDialogScreen
import app.theme.AppTheme
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import sharing.ShareSheetContext
import sharing.SharingViewModel
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * Subclasses supply the view model, the callback run on unshare and share, and the screen state
 * attached to every analytics event.
 */
abstract class ShareOptionsDialog : BaseBottomSheetFragment(ResIdsGroupFour.M) {

    protected abstract val viewModel: SharingViewModel
    abstract val dismissCallback: () -> Unit
    abstract val screenState: ScreenState

    /**
     * Throws IllegalArgumentException with the given message when the argument is missing, so a
     * caller that omits the argument fails on first use.
     */
    private fun readAlbumId(): String =
        requireNotNull(arguments?.getString("ALBUM_ID")) { "Requires argument with the key ALBUM_ID" }

    /**
     * Read on first access, which happens in initLink during onViewCreated, so the arguments must
     * be set before the view is created.
     */
    private val albumId: String by lazy { readAlbumId() }

    private fun navigate(context: ShareSheetContext) {
        viewModel.setShareSheetContext(context)
    }

    /**
     * Submits pending edits before returning the sheet to MAIN, so the main screen is shown after
     * the changes have been handed off.
     */
    private fun resetAndNavigateMain() {
        viewModel.submit()
        navigate(ShareSheetContext.MAIN)
    }

    /**
     * Copies only while a view is attached, but dismisses in every case.
     */
    private fun copyShareLinkAndDismiss() {
        view?.context?.also {
            copyLinkToClipboard(it)
        }
        dismiss()
    }

    /**
     * Maps each toggle the screen can send to a single view-model setter; state is the new checked
     * value.
     */
    private fun applyToggle(toggleAction: ShareOption, state: Boolean) {
        when (toggleAction) {
            ShareOption.ORDER_PRODUCT -> viewModel.setGuestsCanOrderProduct(state)
            ShareOption.PASSWORD -> viewModel.setPasswordChecked(state)
            ShareOption.COPY_PROJECT -> viewModel.setGuestCanCopy(state)
            ShareOption.TIME_LIMIT -> viewModel.setExpiryChecked(state)
            ShareOption.HIDE_INFO -> viewModel.setHideInfoChecked(state)
            ShareOption.GROUP_MODE -> viewModel.setGroupModeChecked(state)
        }
    }

    private fun initLink() {
        viewModel.fetchAlbum(albumId)
    }

    /**
     * Writes the bitmap as "<name>.png" in the images cache dir, turns that file into a
     * FileProvider URI, and offers it through a send chooser. Tracking happens only when a URI was
     * obtained.
     */
    private fun saveQrCodeToCache(bitmap: Bitmap, name: String) {
        val fileName = name + ".png"
        val cachePath = context?.getImagesCacheDir()
        cachePath?.mkdirs()
        FileOutputStream(File(cachePath, fileName)).apply {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, this)
            close()
        }

        // Resolves the same cache dir and file name as the write above, so the URI points at the
        // file just written.
        val path = context?.getImagesCacheDir()
        val file = File(path, fileName)
        val imageUri: Uri? = context?.let { file.getFileProviderUri(it) }

        imageUri?.also {
            val shareIntent = Intent().apply {
                action = Intent.ACTION_SEND
                // The image lives in app-private cache, so the receiving app needs this read grant
                // on the URI.
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                setDataAndType(it, "image/*")
                putExtra(Intent.EXTRA_STREAM, it)
            }

            startActivity(Intent.createChooser(shareIntent, getString(StringIds.k0)))
            track(action = "Share QR Code Sent")
        }
    }

    private fun trackLinkCreated() {
        track(ShareSheetTrackingType.LINK_CREATED, "Share Link Created")
    }

    /**
     * Defaults to ELSE, so callers that pass only an action name reach the generic branch of the
     * extension.
     */
    private fun track(shareSheetTrackingType: ShareSheetTrackingType = ShareSheetTrackingType.ELSE, action: String) {
        track(shareSheetTrackingType, action, viewModel, screenState)
    }

    private fun showLinkRemoved() {
        trackEventWithoutExtras("Share Link Removed", screenState)
    }

    /**
     * Unshares through the view model, passing dismissCallback, then dismisses. The snackbar text
     * has "%s" replaced by name; for example, a template "A %s" with name "Trip" yields "A Trip".
     */
    private fun showNamedToast(name: String) {
        viewModel.unshare(dismissCallback)
        dismiss()
        showSnackbarText(getString(StringIds.K5).replace("%s", name))
    }

    private fun closeSheet() {
        closeBottomSheet()
    }

    /**
     * Silent errors show nothing, NoInternet gets its own snackbar, SignedOut only calls
     * setCurrentDestinationId, and every other error gets one shared snackbar.
     */
    private fun showErrorMessage(error: AppError) {
        when (error) {
            AppError.Silent -> Unit
            is AppError.NoInternet -> showSnackbarRes(StringIds.B0)
            AppError.SignedOut -> setCurrentDestinationId()
            else -> showSnackbarRes(StringIds.q2)
        }
    }

    /**
     * Does nothing when shareUrl is null. The snackbar and LINK_COPIED tracking run only if the
     * clipboard reports a primary clip after the set.
     */
    private fun copyLinkToClipboard(context: Context) {
        viewModel.shareUrl?.let { url ->
            val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            clipboard.apply {
                setPlainTextClip("Share link", url)
                if (hasPrimaryClip()) {
                    showSnackbarRes(StringIds.z0)
                    track(ShareSheetTrackingType.LINK_COPIED, "Share Link Copied")
                }
            }
        }
    }

    /**
     * Sends the bare URL as text/plain through a chooser; does nothing when shareUrl is null.
     */
    private fun shareLinkText(context: Context) {
        viewModel.shareUrl?.let { url ->
            val shareIntent = Intent().apply {
                action = Intent.ACTION_SEND
                type = "text/plain"
                putExtra(Intent.EXTRA_TEXT, url)
            }

            context.startActivity(Intent.createChooser(shareIntent, getString(StringIds.V5)))
            track(action = "Share Link Sent")
        }
    }

    private fun createLink() {
        viewModel.share { dismissCallback() }
    }

    /**
     * Creates a MediaStore image row with a PNG MIME type, the current millis as both added and
     * taken time, and a folder under "Pictures/". It then streams the bitmap into that row.
     */
    private fun saveQrCodeToGallery(bitmap: Bitmap, name: String) {
        val time: Long = System.currentTimeMillis()

        val contentValues = ContentValues().apply {
            put(MediaStore.Images.Media.MIME_TYPE, "image/png")
            put(MediaStore.Images.Media.DATE_ADDED, time)
            put(MediaStore.Images.Media.DATE_TAKEN, time)
            put(MediaStore.Images.Media.DISPLAY_NAME, name)
            put(MediaStore.Images.Media.RELATIVE_PATH, "Pictures/" + getString(StringIds.e0))
        }

        val uri = requireContext().contentResolver?.insert(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            contentValues
        )

        // When insert returns null, nothing is written, no toast or tracking happens, and only the
        // dismiss below runs.
        uri?.let {
            requireContext().contentResolver?.openOutputStream(it)?.let { outputStream ->
                try {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
                    outputStream.close()
                } catch (e: IOException) {
                    Log.e("ShareOptionsDialog", "saveQrCode: ", e)
                }
            }

            Toast.makeText(context, getString(StringIds.A0), Toast.LENGTH_SHORT).show()
            track(action = "Share QR Code Downloaded")
        }

        // Runs whether or not the save succeeded.
        dismiss()
    }

    /**
     * Actions that change screens only set the view model's sheet context, while edits and toggles
     * go straight to its setters.
     */
    private fun handleAction(action: ShareAction) {
        when (action) {
            ShareAction.OpenOptionsScreen -> navigate(ShareSheetContext.START)
            ShareAction.OpenEditOptionsScreen -> navigate(ShareSheetContext.EDIT)
            ShareAction.ShareLink -> view?.let { shareLinkText(it.context) }
            is ShareAction.UpdatePassword -> viewModel.setPasswordInput(action.input)
            is ShareAction.UpdateNewPassword -> viewModel.setPassword(action.input)
            ShareAction.CloseDialog -> dismiss()
            is ShareAction.SaveQRCode -> saveQrCodeToGallery(action.bitmap, action.name)
            ShareAction.CreateLink -> createLink()
            is ShareAction.ShareQRCode -> saveQrCodeToCache(action.bitmap, action.name)
            ShareAction.CopyLink -> copyShareLinkAndDismiss()
            ShareAction.OpenQRScreen -> navigate(ShareSheetContext.QRCODE)
            is ShareAction.ConfirmChanges -> resetAndNavigateMain()
            ShareAction.OpenMainScreen -> navigate(ShareSheetContext.MAIN)
            is ShareAction.SwitchToggle -> applyToggle(action.toggleAction, action.state)
            is ShareAction.UpdateTimeLimit -> viewModel.setExpiryDate(action.date)
            is ShareAction.Unshare -> showNamedToast(action.name)
        }
    }

    private fun setupCompose(view: View) {
        (dialog as BottomSheetDialog?)?.apply {
            // Opens fully expanded and skips the collapsed state, so a downward drag hides the
            // sheet instead of half-collapsing it.
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            behavior.skipCollapsed = true
        }

        val shareSheet = view.findViewById<androidx.compose.ui.platform.ComposeView>(ResIdsGroupTwo.e1)
        shareSheet.setContent {
            AppTheme {
                val resources = resources
                ShareDialogScreen(resources = resources, onAction = { handleAction(it) }, viewModel = viewModel)
            }
        }
    }

    /**
     * The album fetch starts first, then the event observers attach, then the Compose UI that
     * renders the view model's state.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initLink()
        observeViewModel()
        setupCompose(view)
    }

    /**
     * The album-updated event is used only to log the link-removed analytics event; the album
     * itself is ignored.
     */
    private fun onLinkRemovedObserved(it: Album) {
        showLinkRemoved()
    }

    private fun observeViewModel() {
        observeEvent(viewModel.errorEvent2, ::onErrorObserved)
        observeEvent(viewModel.sharingEnabledEvent2, ::onCloseObserved)
        observeEvent(viewModel.albumSharedEvent2, ::onLinkCreatedObserved)
        observeEvent(viewModel.albumUpdatedEvent2, ::onLinkRemovedObserved)
    }

    private fun onErrorObserved(it: AppError) {
        showErrorMessage(it)
    }

    /**
     * Any sharing-enabled event closes the sheet, whatever its value.
     */
    private fun onCloseObserved(enabled: Boolean) {
        closeSheet()
    }

    private fun onLinkCreatedObserved(it: Album) {
        trackLinkCreated()
    }

    /**
     * Resets the context to START so the next time the sheet is shown, it opens on the options
     * screen.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        navigate(ShareSheetContext.START)
    }

    /**
     * The drawer stays locked only while this sheet is resumed; the pair with onResume keeps the
     * lock and unlock balanced.
     */
    override fun onPause() {
        super.onPause()
        unlockDrawer()
    }

    override fun onResume() {
        super.onResume()
        lockDrawer()
    }

    companion object
}
