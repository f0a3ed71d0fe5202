package de.obberix.myphotos.feature.picker.profile.devicefolders.picker

import serialization.JsonFormat
import app.res.ResIdsGroupTwo
import app.dateheader.HeaderRegistration
import app.analytics.ScreenState
import app.media.viewmodel.GeneralPickerFragment
import app.media.viewmodel.MediaListViewModel
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import de.obberix.myphotos.data.Media
import de.obberix.myphotos.usecase.media.FetchType
import extensions.observeData
import gallery.setupBasicAdapter
import kotlinx.serialization.decodeFromString
import permissions.MediaPermissions

class ProfileDeviceFoldersPickerFragment : GeneralPickerFragment() {
    override val viewModel: MediaListViewModel by lazy { ViewModelProvider(this, viewModelFactory)[MediaListViewModel::class] }

    // The fetch type is passed as a JSON string in the fragment arguments
    private val fetchType: FetchType by lazy {
        // Read lazily on first use in onViewReady; a missing argument throws here, and malformed
        // JSON fails in decodeFromString.
        arguments?.getString("FETCH_TYPE")
            ?.let { jsonString -> JsonFormat.decodeFromString<FetchType>(jsonString) }
            ?: throw IllegalArgumentException("Requires argument with the key FETCH_TYPE")
    }

    private val header = ScreenState("Photo Picker Local Device Folder", "My Account")

    override fun getHeader(): ScreenState = header

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        setupMediaGrid()
        observeViewModel()
    }

    private fun setupMediaGrid() {
        val adapter = getAdapter()
        // The same adapter from getAdapter is passed twice, so the grid and its click handling
        // share one instance.
        setupBasicAdapter(adapter, getAdapter(), requestBuilder, ::onClick)
        // Date headers are registered on the same adapter the grid was set up with.
        HeaderRegistration.registerDateHeader(adapter, requireContext())
    }

    private fun onClick(media: Media) {
        findNavController().T(
                ResIdsGroupTwo.actionImageCrop,
                bundleOf(
                        "CROP_IMAGE_URI" to media.uri,
                        "CROP_IMAGE_SOURCE" to getSourceName(),
                ),
        )
    }

    private fun getSourceName(): String = "Device Folders"

    override fun onViewReady() {
        // The fetch type is only applied once media access is granted; a denial goes to
        // permissionDenied and no fetch type is set.
        MediaPermissions.requestAccess(permissionLauncher, { viewModel.setFetchType(fetchType) }, viewModel::permissionDenied)
    }

    override fun onActionItemSelected(menuItem: MenuItem): Boolean = false

    override fun onFinish() {
        findNavController().c0()
    }

    override fun refresh() {
        // Access is checked again on every refresh since it may have been revoked while the screen
        // was away.
        MediaPermissions.requestAccess(permissionLauncher, viewModel::refresh, viewModel::permissionDenied)
    }

    private fun reloadContent() {
        viewModel.reloadMedia()
    }

    private fun observeViewModel() {
        // Any change of the media count triggers a reload of the content
        observeData(viewModel.mediaCount) {
            reloadContent()
        }
    }
}
