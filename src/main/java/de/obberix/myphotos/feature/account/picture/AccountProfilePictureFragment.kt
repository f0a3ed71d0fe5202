/*
 * Screen for changing or removing the user's profile picture. onViewCreated creates the photo
 * launcher, wires the buttons and subscribes to view-model streams. The session profile drives the
 * picture view and whether removal is enabled, the busy state drives the loading indicator, and
 * one-shot events route errors, removal tracking and crop navigation. A dialog result calls
 * deletePicture through uiState. Each deleteResult event then starts takePhoto, whose path goes to
 * submitPath, and the resulting pathResult event opens the crop screen.
 */
package de.obberix.myphotos.feature.account.picture

import app.melnonia.ProfilePictureViewModel
import app.analytics.ScreenState
import app.analytics.trackScreenEvent
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.transition.TransitionInflater
import account.model.Session
import account.model.initialLetters
import de.obberix.myphotos.databinding.FragmentAccountProfilePictureBinding
import dialogs.PhotoSourceDialog
import app.auth.errors.showError
import app.auth.errors.showErrorToast
import app.media.getProfileCacheDir
import app.media.observe
import app.media.observeEvent
import photocapture.TakePhotoLauncher
import app.res.BaseFragment
import de.obberix.myphotos.R
import app.res.ResIdsGroupFour
import upload.listenForResult
import viewbinding.viewBinding

class AccountProfilePictureFragment : BaseFragment(ResIdsGroupFour.fragmentAccountProfilePicture) {

    private val binding by viewBinding(FragmentAccountProfilePictureBinding::bind)
    private val header = ScreenState("Change Profile Picture", "My Account")
    /**
     * Scoped to the activity, so the instance outlives this fragment's view and is the same one
     * any fragment of that activity gets from the same factory.
     */
    private val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(requireActivity(), viewModelFactory).get(ProfilePictureViewModel::class)
    }

    private lateinit var takePhotoHandler: TakePhotoLauncher
    private var photoPath: String? = null

    private fun initTakePhotoHandler() {
        // Captured photos are written into the profile cache directory, with names starting with
        // PHOTO_NAME_PREFIX.
        val profileCacheDir = requireContext().getProfileCacheDir()
        takePhotoHandler = TakePhotoLauncher(this, PHOTO_NAME_PREFIX, profileCacheDir)
    }

    private fun observeViewModel() {
        observe(this, screenViewModel.profile, this::onSessionChanged)
        observe(this, viewModel.getBusyState(), this::onRemovePhotoLoadingChanged)
        observeEvent(viewModel.pictureResult, this::onErrorAction)
        observeEvent(viewModel.checkResult) { onPictureRemoved() }
        observeEvent(viewModel.pathResult, this::onNavigateToCrop)
        observeEvent(viewModel.deleteResult) { setTakePhotoCallback() }

        listenForDialogResult()
    }

    private fun listenForDialogResult() {
        // The Boolean payload is ignored; any result from the dialog reads uiState, which calls
        // deletePicture.
        listenForResult(R.id.accountProfilePictureFragment, PROFILE_PICTURE_DIALOG_RESULT_KEY) { _: Boolean? ->
            uiState
        }
    }

    private fun setTakePhotoCallback() {
        takePhotoHandler.takePhoto {
            viewModel.submitPath(it.string)
        }
    }

    private fun onRemovePhotoLoadingChanged(isLoading: Boolean) {
        binding.pictureView.setLoading(isLoading)
    }

    override fun getScreenState(): ScreenState = header

    /**
     * Returns null and leaves the view untouched when there is no session or user. A null
     * hasProfilePhoto counts as false, which disables the remove button.
     */
    private fun onSessionChanged(session: Session?): Unit? {
        val user = session?.user ?: return null

        val hasPicture = user.hasProfilePhoto ?: false
        binding.pictureView.setProfile(hasPicture, user.tsChanged, user.initialLetters)

        binding.removeButton.isEnabled = hasPicture
        return Unit
    }

    private fun setupListeners() {
        // Stays null when the fragment has no context, so no shared-element animation is set.
        sharedElementEnterTransition = context?.let {
            TransitionInflater.from(it).inflateTransition(android.R.transition.move)
        }

        binding.changeButton.setOnClickListener {
            showPhotoSourceDialog()
        }

        binding.removeButton.setOnClickListener {
            findNavController().navigate(R.id.actionMelnoNiaToRemove)
        }
    }

    /**
     * Not cached: every read triggers a new deletePicture call.
     */
    private val uiState
        get() = viewModel.deletePicture()

    private fun showPhotoSourceDialog() {
        PhotoSourceDialog().show(childFragmentManager)
    }

    private fun onNavigateToCrop(filePath: String) {
        // Every crop navigation is labelled with the source "Camera".
        val source = "Camera"
        val bundle = bundleOf(
            "CROP_IMAGE_URI" to filePath,
            "CROP_IMAGE_SOURCE" to source,
        )

        findNavController().navigate(R.id.actionMelnoNiaToCrop, bundle)
    }

    private fun onErrorAction(error: ProfilePicError) {
        // Exhaustive over the sealed ProfilePicError, so a new subtype must be handled here.
        when (error) {
            is ProfilePicError.CreatingPictureFailed -> showErrorToast(error.stringRes)
            is ProfilePicError.GenericOnlineError -> showError(error.onlineError)
        }
    }

    private fun onPictureRemoved() {
        // The event is tracked before reloading, and the reload lets onSessionChanged show the
        // picture as gone.
        trackScreenEvent("Profile Picture Removed", getScreenState())
        screenViewModel.reloadProfile()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Stays null on first creation, when there is no saved state.
        photoPath = savedInstanceState?.getString(PHOTO_PATH_KEY)
    }

    override fun onResume() {
        super.onResume()
        // Republishes the header on every resume, presumably so the shared state matches this
        // screen again after returning from other destinations.
        sharedViewModel.updateStateIfChanged(getScreenState())
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only written when a path exists, so a restored null means none was saved.
        photoPath?.let { outState.putString(PHOTO_PATH_KEY, it) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before observeViewModel, because a deleteResult event reads the lateinit
        // takePhotoHandler.
        initTakePhotoHandler()
        setupListeners()
        observeViewModel()
    }

    companion object {
        private const val PHOTO_PATH_KEY = "photoPath"
        private const val PHOTO_NAME_PREFIX = "PROFILE_PICTURE_"
        private const val PROFILE_PICTURE_DIALOG_RESULT_KEY = "profile_picture_dialog_result"
    }
}
