/*
 * Holds the three legal texts and a loading flag, starting as loading with empty texts.
 */
package app.legal.viewmodel

data class LegalState(
    val isLoading: Boolean = true,
    val termsAndConditionsText: String = "",
    val privacyPolicyText: String = "",
    val imprintText: String = ""
)
