/*
 * Turns a throwable into a PasswordError. An HTTP exception's parsed error response selects the
 * too-short, invalid-login or too-many-logins case by its code. Any other throwable, an unparsable
 * response or an unmatched code falls back to GenericError wrapping fromThrowable().
 */
package de.obberix.myphotos.feature.account.password

import app.auth.errors.fromThrowable
import de.obberix.myphotos.client.error.LoginErrorCode
import de.obberix.myphotos.client.error.toErrorResponse
import retrofit2.HttpException

private fun Throwable.toGenericError(): PasswordError {
    return PasswordError.GenericError(fromThrowable())
}

fun Throwable.toPasswordError(minPasswordLength: Int): PasswordError {
    if (this is HttpException) {
        return fromHttpException(this, minPasswordLength)
    }
    return this.toGenericError()
}

private fun fromHttpException(exception: HttpException, minPasswordLength: Int): PasswordError {
    val response = exception.toErrorResponse() ?: return exception.toGenericError()

    return when (response.code) {
        // password too short
        104 -> {
            PasswordError.TooShortPassword(minPasswordLength = minPasswordLength)
        }

        LoginErrorCode.INVALID_LOGIN.code -> {
            PasswordError.InvalidLogin()
        }

        LoginErrorCode.TOO_MANY_LOGINS.code -> {
            val info = response.additional ?: ""
            // A missing or non-integer additional value, such as "abc", gives a date of -1.
            val date = info.toIntOrNull() ?: -1
            PasswordError.TooManyLogins(date = date)
        }

        else -> {
            exception.toGenericError()
        }
    }
}
