/*
 * Immutable screen state: isLoading starts true and both texts start empty.
 */
package declaration.info

data class InfoState(
    val isLoading: Boolean = true,
    val termsAndConditionsText: String = "",
    val privacyPolicyText: String = ""
)
