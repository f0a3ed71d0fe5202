/*
 * Hosts the registration form as a Compose view inside a fragment layout and sends each
 * RegisterAction from that view to the registration view model, to analytics or to both. The view
 * model sends two kinds of events back. A success event leads to the success screen, and a
 * navigation target string opens a legal page by deep link. Both setup steps run in onViewCreated,
 * after the layout exists, because the ComposeView is looked up in it.
 */
package de.obberix.myphotos.feature.register

import app.analytics.ScreenState
import app.analytics.trackScreenEvent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import app.media.observe
import app.registration.RegistrationViewModel
import app.res.BaseFragment
import app.res.ResIdsGroupFour
import app.res.ResIdsGroupTwo
import app.theme.AppTheme
import keyboard.hideKeyboard
import app.register.views.registerView

class RegisterFragment : BaseFragment(ResIdsGroupFour.fragmentRegister) {

    /**
     * NONE skips locking, so the first access must happen on one thread, here the main thread from
     * lifecycle and Compose callbacks.
     */
    private val viewModel: RegistrationViewModel by
        lazy(
            LazyThreadSafetyMode.NONE
        ) {
            val factory = viewModelFactory
            ViewModelProvider(this, factory)[RegistrationViewModel::class]
        }

    private val screenState: ScreenState =
        ScreenState(type = "Register", category = "User Authentication")

    override fun getScreenState(): ScreenState = screenState

    private fun handleAction(action: RegisterAction) {
        // Each subtype of the sealed class has exactly one branch, so adding an action means
        // adding a case here.
        when (action) {
            is RegisterAction.Opened -> {
                viewModel.toggleFieldVisibility()
            }
            is RegisterAction.Dismissed -> {
                viewModel.clearErrors()
            }
            is RegisterAction.OnNavigateTo -> {
                viewModel.navigateTo(action.destination)
            }
            is RegisterAction.SubmitTapped -> {
                // The tap is tracked before validation runs, so it is recorded even when the input
                // is rejected.
                trackScreenEvent(action = "Register Submit Button Tapped", screenState = screenState)
                viewModel.validateAndRegister()
            }
            is RegisterAction.OnTrackAction -> {
                trackScreenEvent(action = action.action, screenState = screenState)
            }
            is RegisterAction.UpdateCheckBoxes -> {
                viewModel.setCheckBoxResult(action.checkBoxState)
            }
            is RegisterAction.UpdateCountry -> {
                viewModel.selectCountry(action.country)
            }
            is RegisterAction.UpdateFirstname -> {
                viewModel.setFirstName(action.firstname)
            }
            is RegisterAction.UpdateLastname -> {
                viewModel.setLastName(action.lastname)
            }
            is RegisterAction.UpdateMail -> {
                viewModel.setMail(action.email)
            }
            is RegisterAction.UpdatePassword -> {
                viewModel.setPassword(action.password)
            }
            is RegisterAction.UpdateSalutation -> {
                viewModel.setSalutation(action.salutation)
            }
        }
    }

    // Opens the legal page only when the navigation graph knows a deep link for it,
    // and resets the pending navigation target before navigating.
    private fun openLegalPage(type: String) {
        val baseUrl = "http://app.example"
        val legalDestination = "$baseUrl/legal/$type"
        val legalUri = Uri.parse(legalDestination)

        val navController = findNavController()
        if (navController.graph.hasDeepLink(legalUri)) {
            if (type.isNotBlank()) {
                viewModel.navigateTo("")
                navController.navigate(legalUri)
            }
        }
    }

    private fun onRegisterSuccess() {
        trackScreenEvent(action = "Register Successful", screenState = screenState)
        // Hides the keyboard before leaving so it does not stay open over the success screen.
        requireActivity().hideKeyboard()
        val navController = findNavController()
        // Popping the form first replaces it with the success screen, so back from there does not
        // return to the filled-in form.
        navController.popBackStack()
        navController.navigate(ResIdsGroupTwo.registerSuccessDestination)
    }

    private fun setupCompose(view: View) {
        val composeView =
            view.findViewById<ComposeView>(ResIdsGroupTwo.registerComposeView)
        composeView.setContent {
            AppTheme {
                // The view renders from the view model's state, and its callback passes each user
                // event to handleAction.
                registerView(
                    viewModel.state
                ) { action ->
                    handleAction(action)
                }
            }
        }
    }

    private fun observeViewModel() {
        // The observers run on every emission. The success handler ignores its value, while the
        // navigation handler gets the target string.
        observe(viewModel.getSuccessEvent()) { onRegisterSuccess() }
        observe(viewModel.getNavigationTarget()) { openLegalPage(it) }
    }

    override fun onResume() {
        super.onResume()
        // Reports this screen's state to the shared view model on every resume, including returns
        // from a legal page.
        sharedViewModel.updateStateIfChanged(screenState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.setupCompose(view)
        this.observeViewModel()
    }
}
