/*
 * Hosts the image recognition settings screen by asking an activity-scoped view model to load the
 * options and rendering them with a Compose screen inside the fragment's ComposeView. Each user
 * action goes back to the view model and, for toggles, also to the tracker with a message naming
 * the feature and its new state. Errors emitted on the view model's result state are shown through
 * showError.
 */
package de.obberix.myphotos.feature.account.recognition

import app.analytics.ScreenState
import android.os.Bundle
import android.view.View
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.ViewModelProvider
import app.res.BaseFragment
import app.res.ResIdsGroupFour
import app.res.ResIdsGroupTwo
import app.auth.errors.showError
import recognition.RecognitionOption as AccountType
import app.theme.AppTheme
import app.media.observeEvent

class RecognitionOptionsFragment : BaseFragment(ResIdsGroupFour.fragmentRecognitionOptions) {

    // Shared with the hosting activity
    private val viewModel: RecognitionViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(requireActivity(), viewModelFactory)[RecognitionViewModel::class]
    }

    override fun getScreenState(): ScreenState = ScreenState("Image Recognition", "My Account")

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        loadOptions()
        setupCompose(view)
        observeState()
        trackScreen()
    }

    private fun loadOptions() {
        viewModel.loadRecognitionOptions()
    }

    private fun setupCompose(view: View) {
        view.findViewById<ComposeView>(ResIdsGroupTwo.composeView).setContent {
            AppTheme {
                RecognitionOptionsScreen(
                    viewModel = viewModel,
                    onAction = ::onRecognitionOptionsAction,
                )
            }
        }
    }

    private fun observeState() {
        observeEvent(viewModel.resultState) { showError(it) }
    }

    /**
     * The view model gets the action first and the tracker second; only toggle actions produce a
     * tracked message.
     */
    private fun onRecognitionOptionsAction(action: RecognitionOptionsAction) {
        viewModel.dispatchAction(action)
        showToggleFeedback(action)
    }

    private fun showToggleFeedback(action: RecognitionOptionsAction) {

        if (action is RecognitionOptionsAction.ToggleOption) {
            // This when is used as a value, so it must cover every option type, and a new type
            // will not compile until it gets a branch here; for example, Location with enabled
            // false yields "Places Deactivated".
            val message = when (action.type) {
                AccountType.Content -> if (action.enabled) "Persons Activated" else "Persons Deactivated"
                AccountType.Location -> if (action.enabled) "Places Activated" else "Places Deactivated"
                AccountType.Tags -> if (action.enabled) "Objects Activated" else "Objects Deactivated"
            }

            tracker.trackAction(message)
        }
    }

    private fun trackScreen() {
        sharedViewModel.updateStateIfChanged(getScreenState())
    }
}
