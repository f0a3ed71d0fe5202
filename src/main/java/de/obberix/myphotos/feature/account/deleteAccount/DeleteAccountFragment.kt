/*
 * Hosts the delete-account Compose UI inside a ComposeView and routes its DeleteAccountAction
 * events to the view model or to navigation. The fragment observes the view model's uiState. Once
 * deleteAccountDone becomes true, it records a confirmation event and sends a pending intent that
 * opens the signup graph at signupFragment. On each resume it reports this screen's ScreenState to
 * the shared view model.
 */
package de.obberix.myphotos.feature.account.deleteAccount

import app.analytics.ScreenState
import app.analytics.trackScreenEvent
import android.os.Bundle
import android.view.View
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavDeepLinkBuilder
import androidx.navigation.fragment.findNavController
import app.res.BaseFragment
import common.R
import app.deleteaccount.DeleteAccountState as DeleteAccountUiStateModel
import app.deleteaccount.DeleteAccountViewModel
import app.theme.AppTheme

class DeleteAccountFragment : BaseFragment(R.layout.fragment_delete_account) {
    /**
     * Created on first access; NONE skips synchronisation, so the property must only be read from
     * the main thread, as the lifecycle and Compose callbacks here are.
     */
    private val viewModel: DeleteAccountViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this, viewModelFactory).get(DeleteAccountViewModel::class)
    }

    private fun onDeleteAccountAction(action: DeleteAccountAction) {
        when (action) {
            is DeleteAccountAction.ClickDelete -> viewModel.deleteAccount(
                action.password,
                action.secondFactor
            )

            // Leaves the screen without deleting; the Boolean result of popBackStack is ignored.
            DeleteAccountAction.NavigateBack -> findNavController().popBackStack()
            DeleteAccountAction.Dismiss -> viewModel.onNextClicked()
            DeleteAccountAction.Confirm -> deleteAccountAndTrack()
        }
    }

    /**
     * Looks the ComposeView up in the fragment_delete_account layout, so it must be called after
     * the view exists, as onViewCreated does.
     */
    private fun setupCompose(view: View) = view.findViewById<ComposeView>(R.id.composeView)
        .setContent {
            AppTheme {
                val uiState: DeleteAccountUiStateModel by viewModel.uiState.collectAsState()
                // Runs when deleteAccountDone changes, not on every recomposition, so Confirm
                // tracks and sends the deep link once.
                LaunchedEffect(uiState.deleteAccountDone) {
                    if (uiState.deleteAccountDone) {
                        onDeleteAccountAction(DeleteAccountAction.Confirm)
                    }
                }
                DeleteAccountView(uiState, ::onDeleteAccountAction)
            }
        }

    private fun deleteAccountAndTrack() {
        // Tracks the event before the intent is sent, so it is recorded while this fragment is
        // still attached.
        trackScreenEvent("Delete Account Confirmed", getScreenState())

        val context = requireContext()
        // Builds an activity PendingIntent for the signup graph with signupFragment as the
        // destination; send() then launches it.
        val deepLinkPendingIntent = NavDeepLinkBuilder(context)
            .setGraph(R.navigation.nav_graph_signup)
            .setDestination(R.id.signupFragment)
            .createPendingIntent()

        deepLinkPendingIntent.send()
    }

    override fun getScreenState(): ScreenState {
        return ScreenState(
            "Delete Account Tapped",
            "My Account"
        )
    }

    override fun onResume() {
        super.onResume()
        // Pushes this screen's state on every resume, including a return from the background, not
        // only on first display.
        sharedViewModel.updateStateIfChanged(getScreenState())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupCompose(view)
    }
}
