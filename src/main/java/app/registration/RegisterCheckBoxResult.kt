/*
 * Holds the four registration checkbox flags, each false by default.
 */
package app.registration

data class RegisterCheckBoxResult(
    val termsOfService: Boolean = false,
    val policy: Boolean = false,
    val ofAge: Boolean = false,
    val newsletter: Boolean = false
)
