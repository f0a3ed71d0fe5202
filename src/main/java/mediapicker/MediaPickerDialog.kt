/*
 * A bottom sheet that offers several ways to add media: three entries navigate to other screens,
 * and the camera entry takes a photo and uploads it through a view model shared with the parent
 * fragment. The picker context and the optional container id travel in the arguments as JSON
 * strings. They are decoded lazily for local use and passed on unchanged to the navigation
 * targets. The dialog dismisses itself after navigating, or after the view model reports
 * completion, when it also shows a snackbar.
 */
package mediapicker

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import app.auth.errors.AppError
import app.auth.errors.showError
import app.media.observeEvent
import app.media.onCameraPermissionDenied
import app.media.showSnackbarRes
import app.permissions.CameraPermissions
import permissions.PermissionsHelper
import permissions.requestCameraPermission
import app.res.BaseBottomSheetFragment
import app.res.R
import app.res.trackAction
import app.settings2.SettingsStore
import viewbinding.viewBinding
import de.obberix.myphotos.data.AlbumId
import de.obberix.myphotos.data.ContainerId
import de.obberix.myphotos.data.EventId
import de.obberix.myphotos.databinding.DialogMediaPickerBinding
import de.obberix.myphotos.feature.picker.PickerContext
import de.obberix.myphotos.feature.picker.canPickFromRemoteMedia
import de.obberix.myphotos.feature.picker.getExistingLabel
import de.obberix.myphotos.feature.picker.getIconRes
import de.obberix.myphotos.feature.picker.getPickHintRes
import de.obberix.myphotos.feature.picker.getSubtitleRes
import de.obberix.myphotos.feature.picker.getTitleRes
import de.obberix.myphotos.usecase.media.FetchType
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json
import photocapture.AbsolutePath as PhotoPath
import photocapture.TakePhotoLauncher

class MediaPickerDialog : BaseBottomSheetFragment(R.layout.dialog_media_picker) {
    companion object {
        /**
         * The when has no else branch, so it must cover every ContainerId subtype, and a new
         * subtype needs a branch here.
         */
        fun forContainer(containerId: ContainerId): MediaPickerDialog = when(containerId) {
            is AlbumId -> MediaPickerDialog.newInstance(PickerContext.Album, containerId)
            is EventId -> MediaPickerDialog.newInstance(PickerContext.Event, containerId)
        }

        /**
         * The keys written here are the ones createContainerId, createPickerContext and navigateTo
         * read back. A null containerId is encoded with the nullable serializer, so the key is
         * present and holds JSON null rather than being absent.
         */
        fun newInstance(pickerContext: PickerContext, containerId: ContainerId? = null): MediaPickerDialog {
            val dialog = MediaPickerDialog()
            dialog.arguments = bundleOf().apply {
                putString("PICKER_CONTEXT", Json.encodeToString(PickerContext.serializer().nullable, pickerContext))
                putString("CONTAINER_ID", Json.encodeToString(ContainerId.serializer().nullable, containerId))
            }
            return dialog
        }
    }

    private val binding: DialogMediaPickerBinding by viewBinding(DialogMediaPickerBinding::bind)
    private val storage: SettingsStore by lazy { createStorage() }
    private val containerIdLazy: ContainerId? by lazy { createContainerId() }
    // Scoped to the parent fragment
    private val viewModelLazy: UploadViewModel by lazy {
        // Resolved on first access, so it must not be touched before the dialog is attached; a
        // dialog shown without a parent fragment throws here.
        val parentFragment = parentFragment ?: throw IllegalStateException("Can't resolve parent fragment")
        ViewModelProvider(parentFragment, viewModelFactory).get(UploadViewModel::class)
    }
    private val pickerContextLazy: PickerContext by lazy { createPickerContext() }

    private fun createStorage() = SettingsStore(requireContext())

    private fun createContainerId(): ContainerId? =
        arguments?.getString("CONTAINER_ID")?.let { Json.decodeFromString(ContainerId.serializer().nullable, it) }

    /**
     * Unlike the container id, the context is mandatory: a missing key throws, and the non-null
     * serializer is used, so a stored JSON null fails to decode.
     */
    private fun createPickerContext(): PickerContext =
        (arguments?.getString("PICKER_CONTEXT") ?: throw IllegalArgumentException("Requires argument with the key PICKER_CONTEXT"))
            .let { Json.decodeFromString(PickerContext.serializer(), it) }

    /**
     * Public so callers can reach the same parent-scoped instance this dialog observes.
     */
    val viewModel: UploadViewModel get() = viewModelLazy
    private val containerId get() = containerIdLazy
    private val pickerContext get() = pickerContextLazy

    private lateinit var permissions: PermissionsHelper
    private lateinit var takePhotoHandler: TakePhotoLauncher

    fun show(manager: FragmentManager) {
        show(manager, "albumMediaPicker")
    }

    /**
     * Success path only: the snackbar text resource depends on the picker context.
     */
    private fun finishWithResult() {
        showSnackbarRes(pickerContext.getIconRes())
        dismiss()
    }

    private fun observeViewModel() {
        observeEvent(viewModel.result, ::handleResult)
        observeEvent(viewModel.completed, ::handleCompleted)
    }

    /**
     * On error the dialog stays open, and the dialog's toString() is written to the settings
     * store.
     */
    private fun handleResult(error: AppError) {
        showError(error)
        storage.mediaPickerDialogFragmentError = toString()
    }

    /**
     * The Unit payload carries no data; the event itself signals success.
     */
    private fun handleCompleted(nothing: Unit) {
        finishWithResult()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initPermissions()
        // Must run after initPermissions, because it reads the lateinit permissions field and
        // would throw if it were unassigned.
        checkCameraPermission()
        initTakePhotoHandler()
        setupButtons()
        observeViewModel()
    }

    private fun initPermissions() {
        permissions = PermissionsHelper(this)
    }

    private fun initTakePhotoHandler() {
        takePhotoHandler = TakePhotoLauncher(this)
    }

    /**
     * The remote-media button is hidden when the context does not allow it; the other three
     * entries are always wired.
     */
    private fun setupButtons() {
        binding.remoteMediaButton.isVisible = pickerContext.canPickFromRemoteMedia()
        binding.titleView.setOnClickListener(::onLocalClick)
        binding.remoteMediaButton.setOnClickListener(::onTimelineClick)
        binding.captionView.setOnClickListener(::onCameraClick)
        binding.descriptionView.setOnClickListener(::onRemoteClick)
    }

    private fun onLocalClick(view: View) = onLocalSelected()
    private fun onTimelineClick(view: View) = onTimelineSelected()
    private fun onCameraClick(view: View) = onCameraSelected()
    private fun onRemoteClick(view: View) = onRemoteSelected()

    private fun logAddInitiated() {
        trackAction(
            "Photos Add Initiated",
            mapOf(
                "spec.photoCount" to "1",
                "spec.photoSource" to "Camera",
                "spec.photoTarget" to pickerContext.getExistingLabel(),
            )
        )
    }

    /**
     * A request is made only while the stored flag is false. Because enableCameraOption sets it on
     * a grant, later openings pass shouldRequest = false.
     */
    private fun checkCameraPermission() {
        CameraPermissions.check(
            permissionsHelper = permissions,
            shouldRequest = !storage.askedForNotificationPermission,
            permissionGranted = ::enableCameraOption,
        )
    }

    private fun enableCameraOption() {
        storage.askedForNotificationPermission = true
    }

    /**
     * Argument strings are copied without decoding; CONTAINER_ID may be null, but a missing
     * PICKER_CONTEXT throws before navigating. With fetchType null, FETCH_TYPE holds the JSON text
     * "null".
     */
    private fun navigateTo(@androidx.annotation.IdRes destination: Int, fetchType: FetchType? = null) {
        val navController = findNavController()
        // -1 stands in when the controller has no current destination, so BACK_NAV_DESTINATION is
        // always set.
        val currentDestination: Int = navController.currentDestination?.id ?: -1
        val destinationNavArguments = Bundle().apply {
            putString("CONTAINER_ID", arguments?.getString("CONTAINER_ID"))
            putString("PICKER_CONTEXT", arguments?.getString("PICKER_CONTEXT") ?: throw IllegalArgumentException("Requires argument with the key PICKER_CONTEXT"))
            putString("FETCH_TYPE", Json.encodeToString(FetchType.serializer().nullable, fetchType))
            putInt("BACK_NAV_DESTINATION", currentDestination)
        }
        // Navigation happens before dismiss, so the controller is still reachable from this
        // fragment.
        navController.navigate(destination, destinationNavArguments)
        dismiss()
    }

    /**
     * Only the remote entry omits a fetch type; the destination ids come from the picker context.
     */
    private fun onRemoteSelected() = navigateTo(pickerContext.getTitleRes())
    private fun onLocalSelected() = navigateTo(pickerContext.getSubtitleRes(), FetchType.LocalMedia())
    private fun onTimelineSelected() = navigateTo(pickerContext.getPickHintRes(), FetchType.Timeline())

    /**
     * A denial goes to the shared denial handler; a grant launches the camera.
     */
    private fun onCameraSelected() {
        permissions.requestCameraPermission(
            onGranted = ::takeCameraPicture,
            onDenied = this::onCameraPermissionDenied
        )
    }

    /**
     * The path must be set before upload, because upload reads it. The analytics event always
     * reports one photo from the camera.
     */
    private fun onUploadCameraPhotoToContainer(path: PhotoPath) {
        logAddInitiated()
        viewModel.setPath(path.string)
        viewModel.upload(containerId)
    }

    private fun takeCameraPicture() {
        takePhotoHandler.takePhoto(::onUploadCameraPhotoToContainer)
    }
}
