/*
 * Runs the second-factor step of sign-in against the same activity-scoped LoginViewModel that the
 * login screen used. The pin field writes the security code into that view model, and the button
 * asks it to verify. loading and loginError drive the progress bar and the error card. resendEvent
 * runs the success path, which clears every input and then either finishes a LoginActivity with
 * RESULT_OK or pops the navigation stack through the login entry.
 */
package de.obberix.myphotos.account

import app.analytics.ScreenState
import app.analytics.trackScreenEvent
import app.analytics.trackScreenView
import android.app.Activity.RESULT_OK
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import de.obberix.myphotos.MainActivity
import app.ui.binding.PinEntryBinding as FragmentTwoFactorAuthenticationBinding
import app.auth.errors.LoginFailure
import app.auth.errors.LoginFailure.GenericOnlineError
import app.auth.errors.LoginFailure.PixiLocked
import app.auth.errors.LoginFailure.TwoFAInvalidCode
import app.auth.errors.bindErrorCard
import app.media.observeEvent
import extensions.observeState
import keyboard.hideKeyboard
import app.login.LoginViewModel
import app.res.BaseFragment
import res.LayoutIds
import res.NavIds
import textinput.onTextChanged
import viewbinding.viewBinding

class TwoFactorAuthFragment : BaseFragment(LayoutIds.TWO_FACTOR_LAYOUT) {

    private val binding by viewBinding(FragmentTwoFactorAuthenticationBinding::bind)
    /**
     * The provider is the activity, so this is the instance the login screen filled. It is created
     * lazily without synchronisation, for main-thread use only.
     */
    private val loginViewModel: LoginViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(requireActivity(), viewModelFactory)[LoginViewModel::class]
    }
    private val screenInfo = ScreenState("Second Factor Authentication", "User Authentication")

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindInput()
        observeViewModel()
    }

    private fun bindInput() {
        // Restores the code held by the view model. The login screen clears it before navigating
        // here, so a first visit starts empty, while a recreated view keeps what was typed.
        binding.pinView.setText(loginViewModel.securityCodeInput.value)
        binding.pinView.onTextChanged(loginViewModel::updateSecurityCode)
        binding.primaryButton.setOnClickListener(::onSubmitClick)
    }

    private fun onSubmitClick(v: View) {
        onSubmitClicked()
    }

    private fun onSubmitClicked() {
        trackScreenEvent("Second Factor Login Submit Button Tapped", getScreenState())
        activity?.hideKeyboard()
        loginViewModel.verifySecurityCode()
    }

    private fun observeViewModel() {
        observeEvent(loginViewModel.resendEvent) {
            handleLoginSuccess()
        }
        observeState(loginViewModel.loading) { loading ->
            setLoading(loading)
        }
        observeState(loginViewModel.loginError) { error ->
            handleState(error)
        }
    }

    private fun setLoading(isLoading: Boolean) {
        showProgress(isLoading)
    }

    private fun handleState(error: LoginFailure) {
        // The card is hidden before each new state. PixiLocked leaves it hidden, and failure types
        // other than the two handled ones change nothing else.
        binding.errorCard.visibility = View.GONE
        when (error) {
            is PixiLocked -> return
            is GenericOnlineError -> showErrorCard(error)
            is TwoFAInvalidCode -> showDetailedError(error)
            else -> {}
        }
    }

    private fun showErrorCard(invalid: GenericOnlineError) {
        binding.errorCard.bindErrorCard(invalid.onlineError)
    }

    private fun showProgress(show: Boolean) {
        binding.progressBar.visibility = if (show) View.VISIBLE else View.GONE
    }

    private fun showDetailedError(error: TwoFAInvalidCode) {
        binding.errorCard.showError(error.message)
    }

    private fun handleLoginSuccess() {
        trackScreenEvent("Login Successful", getScreenState())
        loginViewModel.updateEmail("")
        loginViewModel.updatePassword("")
        loginViewModel.updateSecurityCode("")
        // The host is read once, so the finish branch and the MainActivity notification below test
        // the same activity.
        val hostActivity = activity
        if (hostActivity is LoginActivity) {
            hostActivity.setResult(RESULT_OK, hostActivity.intent)
            hostActivity.finish()
        } else {
            // Passing true pops the login entry itself as well as this screen, so back does not
            // return to the login form.
            findNavController().popBackStack(NavIds.LOGIN_ENTRY, true)
        }
        (hostActivity as? MainActivity)?.onUserLoggedIn()
    }

    override fun onResume() {
        super.onResume()
        tracker.trackScreenView(activity, getScreenState(), loggedInStatus = false)
    }

    override fun onPause() {
        super.onPause()
        activity?.hideKeyboard()
    }

    override fun getScreenState(): ScreenState {
        return screenInfo
    }
}
