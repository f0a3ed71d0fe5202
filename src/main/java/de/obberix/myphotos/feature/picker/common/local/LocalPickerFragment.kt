/*
 * A general local picker set up by JSON arguments: the fetch type to load, an optional target
 * container, a picker context for analytics and a back-navigation destination. Once permissions
 * are granted, the UploadViewModel loads media of that fetch type, and the upload menu item
 * uploads the selection to the container. Each media-count event records a tracked add and sets
 * photosAdded, which later decides how far onFinish pops the back stack.
 */
package de.obberix.myphotos.feature.picker.common.local

import android.view.MenuItem
import android.view.View
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import app.analytics.ScreenState
import app.analytics.trackScreenEvent
import app.container.UploadViewModel
import app.dateheader.registerSelectionHeader
import app.media.LiveDataObserver
import app.media.viewmodel.GeneralPickerFragment
import app.media.viewmodel.MediaListViewModel
import permissions.PermissionManager
import permissions.requestMediaPermissions
import app.res.ResIdsGroupTwo
import app.res.StringIds
import app.settings2.SettingsStore
import app.ui.grid.setupMediaAdapter
import de.obberix.myphotos.data.ContainerId
import de.obberix.myphotos.feature.picker.PickerContext
import de.obberix.myphotos.feature.picker.getDisplayName
import de.obberix.myphotos.feature.picker.getExistingLabel
import de.obberix.myphotos.usecase.media.FetchType
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import selection.showHint

open class LocalPickerFragment : GeneralPickerFragment() {

    private val pickerViewModel: MediaListViewModel by lazy {
        ViewModelProvider(this, viewModelFactory).get(UploadViewModel::class)
    }

    override fun getViewModel(): UploadViewModel = pickerViewModel as UploadViewModel

    /**
     * Optional; a missing argument leaves it null, and upload is then called with null.
     */
    private val containerId: ContainerId? by lazy {
        (arguments?.getString("CONTAINER_ID")?.let { Json.decodeFromString<ContainerId?>(it) })
    }

    private val fetchType: FetchType by lazy {
        // Decoded on first access, so a missing FETCH_TYPE argument throws
        // IllegalArgumentException at that point, not when the fragment is created.
        Json.decodeFromString<FetchType>(
            (arguments)?.getString("FETCH_TYPE")
                ?: throw IllegalArgumentException("Requires argument with the key ".toString() + "FETCH_TYPE")
        )
    }

    private val pickerContext: PickerContext by lazy {
        Json.decodeFromString<PickerContext>(
            arguments?.getString("PICKER_CONTEXT")
                ?: throw IllegalArgumentException("Requires argument with the key ".toString() + "PICKER_CONTEXT")
        )
    }

    /**
     * Bundle.getInt returns 0 for a missing key, so this exception is thrown only when the
     * arguments bundle itself is absent.
     */
    private val backNavDestination: Int by lazy {
        ((arguments)?.getInt("BACK_NAV_DESTINATION")
            ?: throw IllegalArgumentException("Requires argument with the key ".toString() + "BACK_NAV_DESTINATION"))
    }

    private val localMediaReader: SettingsStore by lazy { SettingsStore(requireContext()) }

    private fun trackLocalPhotosAdd(mediaCount: Int) {
        (this).trackScreenEvent(
            "Photos Add Initiated",
            getScreenState(),
            (mapOf(
                "spec.photoCount" to mediaCount.toString(),
                "spec.photoSource" to "Local Device Folder",
                "spec.photoTarget" to (pickerContext.getExistingLabel())
            ))
        )
    }

    /**
     * Stays false until a media-count event arrives; onFinish reads it to choose the back
     * navigation.
     */
    private var photosAdded: Boolean = false

    private fun onPhotosAdded(mediaCount: Int) {
        (this).trackLocalPhotosAdd(mediaCount)
        photosAdded = true
        getViewModel().clearSelection()
    }

    private fun setupToolbar() {
        val host = adapter
        // Wires the media adapter to the view model and the image request builder, showing the
        // rating bar according to the stored setting, then registers the selection header on the
        // same adapter.
        host.setupMediaAdapter(getViewModel(), adapter, requestBuilder, localMediaReader.useRatingBar)
        ((host.registerSelectionHeader(getViewModel())))
    }

    private fun observeViewModel() {
        LiveDataObserver.observeValue(this, getViewModel().getLoading()) { isLoading ->
            val loadingView = binding.loadingView
            // 0 and 8 are View.VISIBLE and View.GONE, so the loading view leaves the layout when
            // nothing is loading.
            loadingView.setVisibility(if (isLoading) 0 else 8)
        }
        LiveDataObserver.observeEvent(this, getViewModel().getMediaCount()) { count -> onPhotosAdded(count.toInt()) }
    }

    private fun showHint() {
        getViewModel().showHint(resources.getString(StringIds.pickerHint))
    }

    open fun getScreenName(): String = "Photo Picker Local"

    override fun onViewReady() {
        permissions.requestMediaPermissions({ getViewModel().setFetchType(fetchType) }, getViewModel()::permissionDenied)
    }

    override fun onActionItemSelected(menuItem: MenuItem): Boolean {
        val z: Boolean
        // Only the upload item is consumed: it starts an upload and returns true, and every other
        // item returns false so it can be handled elsewhere.
        if (menuItem.itemId == ResIdsGroupTwo.uploadMenuItem) {
            getViewModel().upload(containerId)
            z = true
        } else {
            z = false
        }
        return z
    }

    override fun onFinish() {
        (getView())?.post {
            // After adding photos go back to the requested destination, otherwise just leave the picker
            if (photosAdded) {
                // With inclusive set to false, the destination itself stays on the stack and
                // becomes visible.
                findNavController().popBackStack(backNavDestination, false)
            } else {
                findNavController().popBackStack()
            }
        }
    }

    override fun refresh() {
        permissions.requestMediaPermissions({ getViewModel().refresh() }, getViewModel()::permissionDenied)
    }

    /**
     * Built on each call; getScreenName is open so subclasses can rename the screen, and reading
     * pickerContext throws if PICKER_CONTEXT is missing.
     */
    override fun getScreenState(): ScreenState = ScreenState(getScreenName(), (pickerContext.getDisplayName()))

    override fun onResume() {
        super.onResume()
        // Re-runs onViewReady, which requests permissions again and resets the fetch type, but
        // only when the view model reports hasSelection2 and media permissions are already held.
        if (getViewModel().hasSelection2) {
            if (PermissionManager.hasMediaPermissions(permissions)) {
                onViewReady()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        observeViewModel()
        showHint()
    }

}
