/*
 * Runs the sign-in screen. The email and password fields feed a LoginViewModel shared with the
 * host activity, and the buttons and the keyboard's editor action either start a login or open the
 * register or forgot-password screens. Results come back through four observed streams. loading
 * drives the progress bar, and loginError becomes a field error, an error card, a declaration
 * dialog or a jump to two-factor. resendEvent runs the success steps, and sessionActive decides
 * how the screen is left.
 */
package de.obberix.myphotos.account

import dradarex.AcceptDeclarationDialog
import app.analytics.ScreenState
import app.analytics.trackScreenEvent
import app.analytics.trackScreenView
import android.app.Activity.RESULT_OK
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import de.obberix.myphotos.MainActivity
import app.ui.binding.SignInBinding as FragmentLoginBinding
import de.obberix.myphotos.feature.sendmedia.SendMediaActivity
import de.obberix.myphotos.feature.transfer.worker.photoOfTheDay.PhotoOfTheDayWorker
import app.auth.errors.LoginFailure
import app.auth.errors.LoginFailure.BlockedLegalReason
import app.auth.errors.LoginFailure.EmailBounced
import app.auth.errors.LoginFailure.GenericOnlineError
import app.auth.errors.LoginFailure.InvalidLogin
import app.auth.errors.LoginFailure.MailInvalid
import app.auth.errors.LoginFailure.MailNotConfirmed
import app.auth.errors.LoginFailure.PasswordInvalid
import app.auth.errors.LoginFailure.PixiLocked
import app.auth.errors.LoginFailure.PrivacyNotAccepted
import app.auth.errors.LoginFailure.TermsNotAccepted
import app.auth.errors.LoginFailure.TooManyActiveSessions
import app.auth.errors.LoginFailure.TooManyAttempts
import app.auth.errors.LoginFailure.TwoFactorMissing
import app.auth.errors.bindErrorCard
import app.media.observeEvent
import extensions.observeState
import app.media.setErrorRes
import keyboard.hideKeyboard
import app.login.LoginViewModel
import app.login.valueOrElse
import app.res.BaseFragment
import res.LayoutIds
import res.NavIds
import app.res.StringIds
import textinput.onTextChanged
import viewbinding.viewBinding

class LoginFragment : BaseFragment(LayoutIds.LOGIN_LAYOUT) {

    private val binding by viewBinding(FragmentLoginBinding::bind)

    private val screenInfo = ScreenState("Login", "User Authentication")
    /**
     * Scoped to the activity, so every fragment of that activity gets the same instance and its
     * inputs outlive this view. It is created on first use without synchronisation, so it must
     * only be touched from the main thread.
     */
    private val loginViewModel: LoginViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(requireActivity(), viewModelFactory)[LoginViewModel::class]
    }
    /**
     * Both arguments are read once, on first access. A non-null destination id later sends the
     * screen out through leave instead of a plain back-stack pop.
     */
    private val currentDestinationId: Int? by lazy { readCurrentDestinationId() }
    private val confirmEmailLogin: String? by lazy { readConfirmEmailLogin() }

    private fun readCurrentDestinationId(): Int? = arguments?.getInt(EXTRA_CURRENT_DESTINATION_ID).valueOrElse { null }
    private fun readConfirmEmailLogin(): String? = arguments?.getString(CONFIRM_EMAIL_LOGIN)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupInputFields()
        bindClickListeners()
        observeViewModel()
    }

    private fun setupInputFields() {
        // The confirm-email login is handed to the view model before the field is filled from it,
        // so the field shows that address. Otherwise it shows whatever email the shared view model
        // already holds.
        confirmEmailLogin?.let { loginViewModel.onInitialEmail(it) }
        binding.emailInput.setText(loginViewModel.emailInput.value)
        binding.emailInput.onTextChanged(loginViewModel::updateEmail)
        // The password is reset on every view creation and the field is never refilled, so the
        // view model never holds a password the field does not show.
        loginViewModel.updatePassword("")
        binding.passwordInput.onTextChanged(loginViewModel::updatePassword)
        binding.passwordInput.setOnEditorActionListener(::onEditorAction)
    }

    // Submits on every editor action; reports it handled only for Done or Enter.
    private fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        val handled = actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL
        submitLogin()
        return handled
    }

    private fun bindClickListeners() {
        // The button bindings are wired by code, not by name: secondaryButton logs in,
        // submitButton opens forgot-password and primaryButton opens registration.
        binding.secondaryButton.setOnClickListener(::onLoginClickListener)
        binding.submitButton.setOnClickListener(::onForgotPasswordClick)
        binding.primaryButton.setOnClickListener(::onRegisterClick)
    }

    private fun onLoginClickListener(view: View) {
        onLoginClicked()
    }

    private fun onForgotPasswordClick(view: View) {
        navigateToForgotPassword()
    }

    private fun onRegisterClick(view: View) {
        navigateToRegister()
    }

    private fun navigateToRegister() {
        findNavController().navigate(NavIds.LOGIN_REGISTER)
    }

    private fun navigateToForgotPassword() {
        findNavController().navigate(NavIds.LOGIN_FORGOT_PASSWORD)
    }

    private fun onLoginClicked() {
        submitLogin()
    }

    override fun onResume() {
        super.onResume()
        tracker.trackScreenView(activity, getScreenState(), loggedInStatus = false)
    }

    override fun onPause() {
        super.onPause()
        activity?.hideKeyboard()
    }

    /**
     * Takes the email from the field, not from the view model, and asks the view model to resend
     * the confirmation mail. It runs as the error card's button action for an unconfirmed address.
     */
    private fun saveEmailInput() {
        val email = binding.emailInput.text.toString()
        loginViewModel.resendConfirmEmail(email)
    }

    private fun showTerms() {
        AcceptDeclarationDialog.newInstance("terms").show(childFragmentManager)
    }

    private fun showPrivacyPolicy() {
        AcceptDeclarationDialog.newInstance("privacy").show(childFragmentManager)
    }

    override fun getScreenState(): ScreenState {
        return screenInfo
    }

    /**
     * Shared by the login button and the keyboard action. The keyboard is hidden before the
     * request starts, and the result arrives through the observed streams rather than a return
     * value.
     */
    private fun submitLogin() {
        trackScreenEvent("Login Submit Button Tapped", getScreenState())
        activity?.hideKeyboard()
        loginViewModel.login()
    }

    private fun handleError(error: LoginFailure) {
        // Every earlier field error and the card are cleared first, so only the current failure is
        // shown. PixiLocked then returns with all of them cleared, and any subtype not listed
        // falls to the empty else.
        binding.emailLayout.error = null
        binding.passwordLayout.error = null
        binding.errorCard.visibility = View.GONE
        when (error) {
            is PixiLocked -> return
            is MailInvalid -> showEmailError(error)
            is PasswordInvalid -> showPasswordError(error)
            is MailNotConfirmed -> showRetryError(error)
            is InvalidLogin -> showErrorCard(error)
            is TooManyAttempts -> showDetailedError(error)
            is GenericOnlineError -> showCardError(error)
            is TwoFactorMissing -> navigateWithCredentials()
            is BlockedLegalReason -> showAuthError(error)
            is EmailBounced -> showGenericError(error)
            is TooManyActiveSessions -> showLoadError(error)
            is TermsNotAccepted -> showTerms()
            is PrivacyNotAccepted -> showPrivacyPolicy()
            else -> {}
        }
    }

    private fun showCardError(generic: GenericOnlineError) {
        binding.errorCard.bindErrorCard(generic.onlineError)
    }

    private fun showEmailError(emailInvalid: MailInvalid) {
        binding.emailLayout.setErrorRes(emailInvalid.message)
    }

    private fun showPasswordError(passwordInvalid: PasswordInvalid) {
        binding.passwordLayout.setErrorRes(passwordInvalid.message)
    }

    private fun showRetryError(mailNotConfirmed: MailNotConfirmed) {
        binding.errorCard.showError(mailNotConfirmed.message, buttonTextId = StringIds.RESEND_CONFIRM_EMAIL) {
            saveEmailInput()
        }
    }

    private fun showErrorCard(invalid: InvalidLogin) {
        binding.errorCard.showError(invalid.message)
    }

    private fun showAuthError(blocked: BlockedLegalReason) {
        binding.errorCard.showError(blocked.message)
    }

    private fun showGenericError(bounced: EmailBounced) {
        binding.errorCard.showError(bounced.message)
    }

    private fun showDetailedError(attempts: TooManyAttempts) {
        // The card's message gets the lockout time as its format value. For example, seconds = 30
        // fills a placeholder in the message string with 30.
        binding.errorCard.showError(attempts.message, formatValue = attempts.seconds)
    }

    private fun showLoadError(attempts: TooManyActiveSessions) {
        binding.errorCard.showError(attempts.message)
    }

    private fun navigateWithCredentials() {
        // The two-factor screen fills its pin field from this shared value, so clearing it here
        // makes that screen start empty.
        loginViewModel.updateSecurityCode("")
        // Email and password are read from the fields, not the view model, and the destination id
        // is forwarded unchanged, so the two-factor step gets the same exit information.
        findNavController().navigate(NavIds.LOGIN_TWO_FACTOR, bundleOf(EXTRA_EMAIL_LOGIN to binding.emailInput.text?.toString(),
                EXTRA_PASSWORD_LOGIN to binding.passwordInput.text?.toString(), EXTRA_CURRENT_DESTINATION_ID to currentDestinationId))
    }

    /**
     * Only clears the inputs, notifies a MainActivity host and schedules the daily photo worker.
     * Leaving the screen is handled separately by the sessionActive observer.
     */
    private fun handleLoginSuccess() {
        trackScreenEvent("Login Successful", getScreenState())
        loginViewModel.updateEmail("")
        loginViewModel.updatePassword("")

        (activity as? MainActivity)?.onUserLoggedIn()
        PhotoOfTheDayWorker.schedule(requireContext())
    }

    private fun observeViewModel() {
        observeEvent(loginViewModel.resendEvent) {
            handleLoginSuccess()
        }
        observeState(loginViewModel.loading) { loading ->
            showProgress(loading)
        }
        observeState(loginViewModel.loginError) { error ->
            handleError(error)
        }
        // Only a true value acts. A LoginActivity host returns RESULT_OK with its own intent and
        // finishes; otherwise a destination id means leave, and no id means a single back-stack
        // pop.
        observeState(loginViewModel.sessionActive) { active ->
            if (active) {
                if (activity is LoginActivity) {
                    (activity as LoginActivity).apply {
                        setResult(RESULT_OK, intent)
                        finish()
                    }
                } else if (currentDestinationId != null) {
                    leave()
                } else findNavController().popBackStack()
            }
        }
    }

    /**
     * The view model's locale and version fields are reset before exiting. A SendMediaActivity
     * host finishes, and any other host jumps to the root destination.
     */
    private fun leave() {
        clearViewModel()
        if (activity is SendMediaActivity) activity?.finish()
        else findNavController().navigate(NavIds.JUMP_TO_ROOT)
    }

    private fun clearViewModel() {
        loginViewModel.serverLocale = null
        loginViewModel.serverVersion = null
        loginViewModel.clientLocale = null
        loginViewModel.clientVersion = null
    }

    /**
     * Back and up both go through leave and report the event as handled, so neither one pops just
     * this screen.
     */
    override fun onBackPressed(): Boolean {
        leave()
        return true
    }

    override fun onNavigateUp(): Boolean {
        leave()
        return true

    }

    private fun showProgress(show: Boolean) {
        binding.progressBar.visibility = if (show) View.VISIBLE else View.GONE
    }

    companion object {
        const val EXTRA_CURRENT_DESTINATION_ID = "currentDestinationId"
        const val EXTRA_EMAIL_LOGIN = "EMAIL_LOGIN"
        const val EXTRA_PASSWORD_LOGIN = "PASSWORD_LOGIN"
        const val CONFIRM_EMAIL_LOGIN = "CONFIRM_EMAIL_LOGIN"
    }
}
