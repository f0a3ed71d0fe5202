/*
 * Shows one legal text, terms or privacy, chosen by type from the collected InfoState, and passes
 * the loading flag along with it.
 */
package declaration.info

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import app.legal.viewmodel.LegalTextContent
import kotlinx.coroutines.flow.StateFlow

@Composable
fun DeclarationInfoScreen(infoState: StateFlow<InfoState>, type: String) {
    val state by infoState.collectAsState()
    // Any type other than "terms" or "privacy" shows an empty string here, while the view model
    // throws for it.
    LegalTextContent(
        when (type) {
            "terms" -> state.termsAndConditionsText
            "privacy" -> state.privacyPolicyText
            else -> ""
        },
        state.isLoading
    )
}
