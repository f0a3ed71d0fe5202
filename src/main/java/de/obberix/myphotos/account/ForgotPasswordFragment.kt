/*
 * Screen that takes an email address and requests a password reset through the activity-scoped
 * LoginViewModel. Text edits go to the view model. The submit button logs an analytics event and
 * calls checkEmail. Two results are observed: loginError clears old errors and shows the new one,
 * and emailCheckResult confirms with a snackbar and pops back. Because the view model lives as
 * long as the activity, the typed email outlives this fragment's view.
 */
package de.obberix.myphotos.account

import app.analytics.ScreenState
import app.analytics.trackScreenEvent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import app.res.BaseFragment
import base.R
import app.ui.binding.LoginFormBinding as FragmentForgotPasswordBinding
import app.auth.errors.LoginFailure
import app.auth.errors.bindErrorCard
import app.media.observeEvent as observeBoolean
import extensions.observeState as observeValue
import app.media.setErrorRes
import app.media.showSnackbarRes
import textinput.onTextChanged
import app.login.LoginViewModel
import keyboard.hideKeyboard
import viewbinding.viewBinding

class ForgotPasswordFragment: BaseFragment(R.layout.fragment_forgot_password) {

    private val binding by viewBinding(FragmentForgotPasswordBinding::bind)

    private val screenTracker = ScreenState(type = "Forgot Password",category = "User Authentication")

    /**
     * Scoped to requireActivity, so it must not be touched before the fragment is attached; NONE
     * skips locking because access stays on the main thread.
     */
    private val viewModel: LoginViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(requireActivity(), viewModelFactory)[LoginViewModel::class]
    }

    private fun showError(error: LoginFailure) {
        with(binding) {
            // MailInvalid marks the input field, GenericOnlineError fills the error card, and
            // PixiLocked or any other failure shows nothing on this screen.
            when(error) {
                is LoginFailure.MailInvalid -> inputLayout.setErrorRes(
                    error.message
                )
                is LoginFailure.GenericOnlineError -> errorCard.bindErrorCard(
                    error.onlineError
                )
                is LoginFailure.PixiLocked -> {} // do not show anything
                else -> {}
            }
        }
    }

    private fun handleError(error: LoginFailure) {
        // Clearing first keeps an earlier field error or card from staying next to the new one.
        clearErrors()
        showError(error)
    }

    private fun onPasswordSent() {
        trackScreenEvent(
            action = "New Password Sent",
            screenState = getScreenState()
        )
        activity?.hideKeyboard()
        showSnackbarRes(R.string.password_reset_sent)
        findNavController().popBackStack()
    }

    private fun clearErrors() {
        binding.inputLayout.setError(null)
        binding.errorCard.hide()
    }
    private fun bindEmailField() {
        // Prefills from the view model before the listener is attached, so this setText is not
        // echoed back into updateEmail.
        binding.editText.setText(viewModel.emailInput.value)
        binding.editText.onTextChanged(
            viewModel::updateEmail
        )
    }

    override fun getScreenState() = screenTracker


    override fun onResume() {
        super.onResume()
        // Reports this screen's tracking state to the shared view model each time the fragment
        // resumes.
        sharedViewModel.updateStateIfChanged(getScreenState())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindSubmitButton()
        bindEmailField()
        observeViewModel()
    }

    private fun observeViewModel() {
        observeValue(viewModel.loginError, ::onErrorState)
        observeBoolean(viewModel.emailCheckResult, ::onSentState)
    }

    private fun onErrorState(error: LoginFailure) {
        handleError(error)
    }

    private fun onSentState(sent: Boolean) {
        // The Boolean is not checked; any emission is treated as a sent reset mail.
        onPasswordSent()
    }

    private fun bindSubmitButton() {
        binding.submitButton.setOnClickListener(::onSubmitClicked)
    }

    private fun onSubmitClicked(view: View?) {
        trackScreenEvent(
            action = "New Password Submit Button Tapped",
            screenState = getScreenState()
        )
        viewModel.checkEmail()
    }
}
