/*
 * Shows the account settings screen: an account panel that switches between a logged-in and a
 * logged-out layout, plus a set of buttons that open dialogs, start navigation actions or send
 * feedback. onViewCreated wires all click listeners and then subscribes to two view models. The
 * nullable Session from screenViewModel decides which layout is visible and binds the user. The
 * profile stream of the activity-scoped ProfileViewModel fills the storage bar. The screen state
 * is reported again through sharedViewModel on every resume and whenever a dialog cancel reaches
 * this fragment as its listener.
 */
package de.obberix.myphotos.feature.settings

import account.model.Session
import account.model.StorageStats
import account.model.UserProfile
import account.model.fullName
import account.model.initialLetters
import account.model.storageTotalInGigaBytes
import account.model.storageUsedInGigaBytes
import account.model.storageUsedInPercentage
import app.analytics.ScreenState
import app.analytics.trackScreenEvent
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.FragmentNavigatorExtras
import androidx.navigation.fragment.findNavController
import app.res.BaseFragment
import core.R
import dagger.android.DispatchingAndroidInjector
import databinding.LayoutSettingsOverviewBinding
import app.settings.DownloadQualityDialog
import app.settings.MobileDataOptionsDialog
import app.settings.UploadAllMediaDialog
import app.auth.errors.showError
import app.media.FeedbackMailer
import app.media.observe
import app.media.observeEvent
import app.media.setCurrentDestinationId
import viewbinding.viewBinding
import account.ProfileViewModel
import app.rating.RatingBarOptionsDialog

/**
 * Hauptscreen der App für Accounteinstellungen. Je nachdem ob ein Benutzer eingeloggt ist oder
 * nicht, werden andere Optionen angezeigt.
 */
class SettingsFragment : BaseFragment(R.layout.layout_settings_overview), DialogInterface.OnCancelListener
{
    lateinit var androidInjector : DispatchingAndroidInjector<Any>

    lateinit var viewModelFactory4 : ViewModelProvider.Factory

    private val binding by viewBinding(LayoutSettingsOverviewBinding::bind)
    // Scoped to the hosting activity, so every fragment of that activity that asks for
    // ProfileViewModel this way gets the same instance. The lazy block runs on first access, which
    // needs an attached fragment because requireActivity throws otherwise. Mode NONE adds no
    // locking, so the first access must not race between threads.
    private val viewModel : ProfileViewModel by lazy(LazyThreadSafetyMode.NONE)
    {
        ViewModelProvider(
            requireActivity(),
            viewModelFactory
        ).get(ProfileViewModel::class)
    }

    // One fixed state object serves both for the screen-view report and as context for every event
    // tracked from this screen.
    private val screenState : ScreenState = ScreenState("Overview", "Settings")

    // Called when a dialog that uses this fragment as its cancel listener is canceled, so tracking
    // returns to this screen; a dialog shown over the fragment does not pause it, so onResume
    // would not cover this case.
    override fun onCancel(dialog : DialogInterface)
    {
        trackScreenView()
    }

    override fun onResume()
    {
        super.onResume()
        trackScreenView()
    }

    override fun onViewCreated(view : View, savedInstanceState : Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)
        // The three setup calls touch different views, so their order among themselves is free;
        // observation comes last and may bind data into those views at once.
        setupAccountListeners()
        setupNavigationListeners()
        setupContactListener()
        observeViewModels()
    }

    private fun trackScreenView()
    {
        sharedViewModel.updateStateIfChanged(screenState)
    }

    private fun showMemberDialog()
    {
        // Hosted in childFragmentManager, so the dialog belongs to this fragment rather than
        // directly to the activity.
        MobileDataOptionsDialog.newInstance().show(childFragmentManager)
    }

    private fun navigateToAccountOptions()
    {
        findNavController().navigate(R.id.action_SettingsFragment_to_AccountOptionsFragment)
    }

    private fun showEmailDialog()
    {
        DownloadQualityDialog.newInstance().show(childFragmentManager)
    }

    private fun navigateToAccount()
    {
        with(binding.accountPanel) {
            // Both views are passed as shared elements under the names accountHeader and
            // profilePic; the destination needs views with the same transition names for the
            // shared animation to run.
            val extras = FragmentNavigatorExtras(
                    container to "accountHeader",
                    profilePicture to "profilePic"
            )
            findNavController()
                    .navigate(R.id.action_SettingsFragment_to_AccountFragment, null, null, extras)
        }
    }

    private fun navigateToUploads()
    {
        findNavController().navigate(R.id.action_SettingsFragment_to_UploadFragment)
    }

    private fun showPrivacyDialog()
    {
        // Built with create and shown with showIn, unlike the other dialogs here, but hosted in
        // childFragmentManager like them.
        RatingBarOptionsDialog.create().showIn(childFragmentManager)
    }

    private fun showMoreDialog()
    {
        UploadAllMediaDialog.create().show(childFragmentManager)
    }

    private fun onLoginTapped()
    {
        // The tap is tracked with screenState as context before setCurrentDestinationId is called.
        trackScreenEvent("Login Tapped", screenState)
        setCurrentDestinationId()
    }

    private fun setupAccountListeners()
    {
        with(binding.accountPanel) {
            accountLoggedIn.setOnClickListener { navigateToAccount() }
            actionButton.setOnClickListener { onLoginTapped() }
        }
    }

    private fun setupNavigationListeners()
    {
        with(binding) {
            sixthButton.setOnClickListener { showMemberDialog() }
            firstButton.setOnClickListener { navigateToAccountOptions() }
            secondButton.setOnClickListener { showEmailDialog() }
            fifthButton.setOnClickListener { navigateToUploads() }
            eighthButton.setOnClickListener { showPrivacyDialog() }
            thirdButton.setOnClickListener {
                findNavController().navigate(R.id.action_SettingsFragment_to_OrdersFragment)
            }
            uploadAllMediaButton.setOnClickListener { showMoreDialog() }
            ninthButton.setOnClickListener {
                findNavController().navigate(R.id.action_SettingsFragment_to_AboutYouFragment)
            }
            seventhButton.setOnClickListener {
                findNavController().navigate(R.id.action_SettingsFragment_to_AboutApplicationsFragment)
            }
        }
    }

    private fun setupContactListener()
    {
        binding.fourthButton.setOnClickListener {
            // The tap is recorded first, then the current context is handed to FeedbackMailer.
            trackScreenEvent("Contact Us Tapped", screenState)
            FeedbackMailer.sendFeedback(requireContext())
        }
    }

    private fun observeViewModels()
    {
        // Errors from both view models go to the same showError handler. viewModel.profile
        // delivers StorageStats for the storage row, while screenViewModel.profile delivers a
        // nullable Session that drives the account layout.
        observeEvent(viewModel.errorEvent) { showError(it) }
        observeEvent(screenViewModel.errorEvent) { showError(it) }
        observe(viewModel.profile) { showStats(it) }
        observe(screenViewModel.profile) { applySession(it) }
    }

    private fun showStats(stats : StorageStats)
    {
        with(binding.accountPanel) {
            // The percentage goes straight to the progress bar. The two gigabyte values fill
            // storage_usage in order, used first and total second, so the string's placeholders
            // must keep that order.
            progressBar.progress = stats.storageUsedInPercentage()
            statusText.text = getString(
                    R.string.storage_usage,
                    stats.storageUsedInGigaBytes(),
                    stats.storageTotalInGigaBytes()
            )
        }
    }

    private fun applySession(session : Session?)
    {
        // A null session and a session without a user are handled alike. For example, with a null
        // session hasUser is false: accountLoggedIn and the upload button become GONE,
        // accountLoggedOut becomes VISIBLE and bindUser is skipped, so old name texts stay only in
        // the hidden panel.
        val user = session?.user
        val hasUser = user != null
        setLoggedInVisibility(hasUser)
        setUploadButtonVisibility(hasUser)
        if (user != null)
        {
            bindUser(user)
        }
    }

    private fun bindUser(user : UserProfile)
    {
        with(binding.accountPanel) {
            // Comparing with true counts a missing flag as no photo, if the field allows null.
            profilePicture.setProfile(
                    user.hasProfilePhoto == true,
                    user.tsChanged,
                    user.initialLetters
            )
            titleText.text = user.login
            subtitleText.text = user.fullName
            // Runs on every session emission that has a user, so each repeated session triggers
            // another load; the storage row itself is filled only by the viewModel.profile
            // observer.
            viewModel.loadProfile()
        }
    }

    private fun setLoggedInVisibility(loggedIn : Boolean)
    {
        with(binding.accountPanel) {
            // Exactly one of the two account views is visible at any time. GONE rather than
            // INVISIBLE also removes the hidden view from layout.
            accountLoggedIn.visibility = if (loggedIn) {
                View.VISIBLE
            }
            else {
                View.GONE
            }
            accountLoggedOut.visibility = if (loggedIn) {
                View.GONE
            }
            else {
                View.VISIBLE
            }
        }
    }

    private fun setUploadButtonVisibility(loggedIn : Boolean)
    {
        // The upload-all-media button is offered only while a user is present, in step with the
        // logged-in panel.
        binding.uploadAllMediaButton.visibility = if (loggedIn) View.VISIBLE else View.GONE
    }
}
