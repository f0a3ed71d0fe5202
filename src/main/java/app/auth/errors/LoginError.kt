/*
 * Login failures as a sealed set of cases, each giving a string resource id through
 * StringResProvider; TooManyAttempts also holds a wait in seconds.
 */
package app.auth.errors

import app.res.StringIds

sealed class LoginError : StringResProvider {
    data class Unauthorized(
        override val stringRes: Int = StringIds.unauthorized,
    ) : LoginError()

    data class TooManyAttempts(
        override val stringRes: Int = StringIds.tooManyAttempts,
        val seconds: Int,
    ) : LoginError()

    data class Unknown(
        override val stringRes: Int = StringIds.loginUnknownError,
    ) : LoginError()

    data class NoInternet(
        override val stringRes: Int = StringIds.noInternet,
    ) : LoginError()

    /**
     * None uses -1, the same value the interface's default getter returns.
     */
    data class None(
        override val stringRes: Int = -1,
    ) : LoginError()
}
