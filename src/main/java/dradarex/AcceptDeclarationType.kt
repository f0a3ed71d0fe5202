/*
 * Lists the two declaration kinds. Each holds string resource ids for the sheet title, the info
 * text, and the link phrase, which infoText searches for inside that info text.
 */
package dradarex

import androidx.annotation.StringRes
import app.res.R as MyTripR

/**
 * Enum class for different accept declaration types
 */
enum class AcceptDeclarationType(
    @StringRes
    val titleRes: Int,
    @StringRes
    val textRes: Int,
    @StringRes
    val linkTextRes: Int
) {
    TERMS(MyTripR.string.accept_declaration_terms_and_conditions, MyTripR.string.accept_declaration_terms_text, MyTripR.string.accept_declaration_terms_link_text),
    PRIVACY(MyTripR.string.accept_declaration_privacy_policy, MyTripR.string.accept_declaration_privacy_text, MyTripR.string.accept_declaration_privacy_link_text)
}
