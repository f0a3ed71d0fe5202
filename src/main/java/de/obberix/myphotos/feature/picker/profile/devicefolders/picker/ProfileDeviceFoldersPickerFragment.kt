/*
 * Shows media from device folders in a grid with date headers, and a tap opens the crop
 * destination. The grid and the view-model observer are set up in onViewCreated. Loading waits for
 * media permissions in onViewReady, where the fetch type decoded from the arguments is applied.
 * Refresh also goes through the permission request. The fragment navigates up when it finishes.
 */
package de.obberix.myphotos.feature.picker.profile.devicefolders.picker

import kotlinx.serialization.json.Json as JsonFormat
import app.res.ResIdsGroupTwo
import app.dateheader.registerDateHeader
import app.analytics.ScreenState
import app.media.viewmodel.GeneralPickerFragment
import app.media.viewmodel.MediaListViewModel
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import account.model.BaseImage as Media
import de.obberix.myphotos.usecase.media.FetchType
import app.media.LiveDataObserver.observe as observeData
import app.ui.grid.setupBasicAdapter
import kotlinx.serialization.decodeFromString
import permissions.requestMediaPermissions

class ProfileDeviceFoldersPickerFragment : GeneralPickerFragment() {
    /**
     * Fragment-scoped and exposed through getViewModel.
     */
    private val pickerViewModel: MediaListViewModel by lazy { ViewModelProvider(this, viewModelFactory)[MediaListViewModel::class] }

    override fun getViewModel(): MediaListViewModel = pickerViewModel

    // The fetch type is passed as a JSON string in the fragment arguments
    private val fetchType: FetchType by lazy {
        // Decoded on first access, which is in the permission-granted callback of onViewReady. A
        // missing argument throws IllegalArgumentException, and malformed JSON fails inside
        // decodeFromString.
        arguments?.getString("FETCH_TYPE")
            ?.let { jsonString -> JsonFormat.decodeFromString<FetchType>(jsonString) }
            ?: throw IllegalArgumentException("Requires argument with the key FETCH_TYPE")
    }

    private val header = ScreenState("Photo Picker Local Device Folder", "My Account")

    override fun getScreenState(): ScreenState = header

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        // The superclass setup runs before the grid is configured and before observation starts.
        super.onViewCreated(view, savedInstanceState)
        setupMediaGrid()
        observeViewModel()
    }

    private fun setupMediaGrid() {
        val adapter = adapter
        // onClick is passed as a function reference, so each tapped item arrives as a Media.
        adapter.setupBasicAdapter(adapter, requestBuilder, ::onClick)
        adapter.registerDateHeader(requireContext())
    }

    private fun onClick(media: Media) {
        // The crop screen receives the item's uri and the fixed source label from getSourceName.
        findNavController().navigate(
                ResIdsGroupTwo.cropImageDestination,
                bundleOf(
                        "CROP_IMAGE_URI" to media.uri,
                        "CROP_IMAGE_SOURCE" to getSourceName(),
                ),
        )
    }

    private fun getSourceName(): String = "Device Folders"

    override fun onViewReady() {
        // setFetchType runs only when permission is granted. A denial goes to permissionDenied and
        // nothing is fetched.
        permissions.requestMediaPermissions({ viewModel.setFetchType(fetchType) }, viewModel::permissionDenied)
    }

    /**
     * Returning false for every item means this fragment handles no menu actions.
     */
    override fun onActionItemSelected(menuItem: MenuItem): Boolean = false

    override fun onFinish() {
        findNavController().navigateUp()
    }

    override fun refresh() {
        // Refresh is gated on permissions the same way as the first load.
        permissions.requestMediaPermissions(viewModel::refresh, viewModel::permissionDenied)
    }

    private fun reloadContent() {
        viewModel.refresh()
    }

    private fun observeViewModel() {
        // Any change of the media count triggers a reload of the content
        observeData(this, viewModel.getMediaCount()) {
            // The emitted count itself is ignored. Any emission causes a full refresh.
            reloadContent()
        }
    }
}
