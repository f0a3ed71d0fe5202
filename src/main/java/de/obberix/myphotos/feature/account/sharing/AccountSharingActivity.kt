package de.obberix.myphotos.feature.account.sharing

import android.accounts.Account
import androidx.compose.runtime.Composable

/**
 * Holds the screen of my shared elements as AccountSharingFragment draws it; nothing starts it as
 * an activity, the fragment makes one only to call [RenderSharingActivityScreen].
 */
class AccountSharingActivity {

    /** The overview of [state]; the user's taps go to [actionReference]. [account] is not read. */
    @Composable
    fun RenderSharingActivityScreen(
        state: SharingViewModel.SharingState,
        actionReference: (SharingEvent) -> Unit,
        account: Account?
    ) = SharingOverview(state, actionReference)
}
