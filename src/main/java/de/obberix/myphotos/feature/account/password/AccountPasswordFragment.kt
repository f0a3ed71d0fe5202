/*
 * Lets the user change the password. The submit button passes both typed passwords to
 * ChangePasswordViewModel, which answers through three LiveData streams. An error first clears
 * every error spot and then shows the new one, loading disables the button, and a success event
 * shows a dialog whose confirm button leaves the screen. The title shows the login of the current
 * session.
 */
package de.obberix.myphotos.feature.account.password

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import app.analytics.ScreenState
import app.auth.errors.showError
import app.media.observe
import app.media.observeEvent
import app.media.setErrorRes
import app.media.setErrorResWithArgs
import app.res.BaseFragment
import app.ui.clearError
import app.ui.setFormattedText
import com.google.android.material.textfield.TextInputLayout
import de.obberix.myphotos.R

/**
 * Screen for changing the password (destination accountPasswordFragment): the current and the new
 * password; the view model's errors show at the field they concern.
 */
class AccountPasswordFragment : BaseFragment(R.layout.fragment_account_password) {

    private val screenState = ScreenState("Change Password", "My Account")

    private val viewModel by lazy {
        // Scoped to this fragment, so it survives configuration changes of this screen but is not
        // shared with other screens.
        ViewModelProvider(this, viewModelFactory)[ChangePasswordViewModel::class]
    }

    override fun onResume() {
        super.onResume()
        sharedViewModel.updateStateIfChanged(screenState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The session is read once, when the view model is made; with no session or user the title
        // is set to null and shows empty.
        view.findViewById<TextView>(R.id.titleView).text = viewModel.session?.user?.login
        view.findViewById<View>(R.id.submitButton).setOnClickListener {
            viewModel.submit(
                view.findViewById<EditText>(R.id.currentPasswordEditText).text.toString(),
                view.findViewById<EditText>(R.id.newPasswordEditText).text.toString()
            )
        }
        observe(viewModel.errors, ::onErrorChanged)
        // The button is disabled only while loading is exactly true; a null value counts as not
        // loading.
        observe(viewModel.loadingLiveData) { view.findViewById<View>(R.id.submitButton).isEnabled = it != true }
        observeEvent(viewModel.passwordChanged) {
            AlertDialog.Builder(requireActivity())
                .setMessage(R.string.account_password_changed)
                .setPositiveButton(R.string.account_dialog_confirm) { _, _ -> findNavController().navigateUp() }
                .show()
        }
    }

    private fun onErrorChanged(error: PasswordError?) {
        val view = requireView()
        val current = view.findViewById<TextInputLayout>(R.id.currentPasswordInputLayout)
        val new = view.findViewById<TextInputLayout>(R.id.newPasswordInputLayout)
        val errorLayout = view.findViewById<TextView>(R.id.errorLayout)
        // All three error spots are reset first, so an earlier error never lingers when the next
        // error concerns another field or when the error is null.
        current.clearError()
        new.clearError()
        errorLayout.visibility = View.GONE
        when (error) {
            null -> Unit
            is PasswordError.TooShortPassword -> new.setErrorResWithArgs(error.stringRes, error.minPasswordLength)
            is PasswordError.InvalidLogin -> current.setErrorRes(error.stringRes)
            is PasswordError.TooManyLogins -> errorLayout.setFormattedText(error.stringRes, error.date)
            is PasswordError.GenericError -> showError(error.onlineError)
        }
    }
}
