/*
 * Runs the change-email screen. Every edit to the mail and password fields is passed to
 * ChangeMailViewModel, and the submit button asks it to validate and send the request. After that
 * the fragment only reacts to four streams from the view model. The session sets the title, errors
 * show up as field or banner messages, and the loading state shows progress and disables the
 * inputs. User events trigger a confirmation dialog. After a successful change the screen
 * refreshes itself, shows that dialog, and leaves through navigateUp once the user confirms.
 */
package de.obberix.myphotos.feature.account.mail

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import app.analytics.ScreenState
import app.analytics.trackScreenEvent
import app.auth.errors.showError
import viewbinding.viewBinding
import textinput.onTextChanged
import app.media.observe
import app.media.observeEvent
import app.media.setErrorRes
import app.res.BaseFragment
import app.res.R
import app.res.StringIds
import app.ui.clearError
import app.ui.setFormattedText
import app.util.FragmentHelper
import app.view.setVisibleOrGone
import account.model.Session
import account.model.User
import de.obberix.myphotos.databinding.FragmentAccountMailBinding

class AccountMailFragment : BaseFragment(R.layout.fragment_account_mail) {

    private val binding by viewBinding(FragmentAccountMailBinding::bind)
    private val titleConfig = ScreenState(
        type = "Change E-Mail Address",
        category = "My Account"
    )

    /**
     * Created on first access, which happens in setupListeners during onViewCreated, so the view
     * model is scoped to this fragment and survives configuration changes.
     */
    private val viewModel by lazy {
        ViewModelProvider(this, viewModelFactory)[ChangeMailViewModel::class]
    }

    override fun onResume() {
        super.onResume()
        // Hands this screen's ScreenState to the shared view model each time the fragment resumes,
        // including when the user comes back from another screen.
        sharedViewModel.updateStateIfChanged(titleConfig)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupListeners()
        observeViewModel()
    }

    private fun setupListeners() = with(binding) {
        newMailEditText.onTextChanged(viewModel::updateNewMail)
        passwordEditText.onTextChanged(viewModel::updatePassword)

        submitButton.setOnClickListener { submitChange() }
    }

    private fun submitChange() {
        trackScreenEvent("Change E-Mail Address Submit Button Tapped", titleConfig)
        viewModel.submit()
    }

    private fun observeViewModel() {
        observe(viewModel.sessionLiveData, ::onSessionChanged)
        observe(viewModel.errors, ::onErrorChanged)
        observe(viewModel.loadingLiveData, ::onLoadingChanged)
        // User updates arrive wrapped in Event and are read through observeEvent, unlike the three
        // plain observers above.
        observeEvent(viewModel.userEvents, ::onUserChanged)
    }

    private fun onSessionChanged(session: Session?) = with(binding) {
        session?.user?.let {
            titleView.text = it.login
        }
    }

    private fun onUserChanged(user: User) {
        onUserUpdated()
    }

    /**
     * The fragment refreshes before the dialog appears, and navigation back happens only when the
     * user taps the dialog's confirm button.
     */
    private fun onUserUpdated() {
        FragmentHelper.refresh(this)
        showConfirmDialog()
    }

    private fun showConfirmDialog() {
        AlertDialog.Builder(requireActivity())
            .setMessage(StringIds.mail_changed)
            .setPositiveButton(StringIds.dialog_confirm) { dialog, which -> navigateBack(dialog, which) }
            .create()
            .show()
    }

    private fun navigateBack(dialog: DialogInterface, which: Int) {
        findNavController().navigateUp()
    }

    private fun onErrorChanged(error: MailError) {
        // Each new error first clears both field errors and hides the banner, so only the latest
        // error is visible. For that reason MailError.LastNameNotValid, which the view model emits
        // at the start of a request, only wipes old messages.
        resetErrors()

        when (error) {
            is MailError.LastNameNotValid -> Unit
            is MailError.EmailNotValid -> binding.newMailInputLayout.setErrorRes(error.stringRes)
            is MailError.PasswordNotValid -> binding.passwordInputLayout.setErrorRes(error.stringRes)
            is MailError.TooManyAttempts -> binding.errorLayout.setFormattedText(
                error.stringRes,
                error.seconds
            )

            is MailError.GenericOnlineError -> showError(error.onlineError)
        }
    }

    private fun resetErrors() {
        with(binding) {
            newMailInputLayout.clearError()
            passwordInputLayout.clearError()
            errorLayout.visibility = View.GONE
        }
    }

    /**
     * While a request runs, both inputs and the submit button are disabled, which also stops a
     * second submit until loading turns false again.
     */
    private fun onLoadingChanged(isLoading: Boolean) {
        binding.progressIndicator.setVisibleOrGone(isLoading)
        binding.newMailInputLayout.isEnabled = !isLoading
        binding.passwordInputLayout.isEnabled = !isLoading
        binding.submitButton.isEnabled = !isLoading
    }
}
