/*
 * Converts a throwable into a MailError: HTTP failures are parsed into an error response and login
 * code, and anything unparsed or unmapped becomes GenericOnlineError.
 */
package de.obberix.myphotos.feature.account.mail

import de.obberix.myphotos.client.error.LoginErrorCode
import de.obberix.myphotos.client.error.toErrorResponse
import app.auth.errors.fromThrowable
import retrofit2.HttpException

private fun Throwable.toGenericError(): MailError {
    return MailError.GenericOnlineError(
        fromThrowable()
    )
}

fun Throwable.toMailError(): MailError {
    return when (this) {
        is HttpException -> this.toHttpMailError()
        else -> this.toGenericError()
    }
}

private fun HttpException.toHttpMailError(): MailError {
    val errorResponse = this.toErrorResponse()
        ?: return toGenericError()

    val loginErrorCode = LoginErrorCode.fromCode(errorResponse.code)
        ?: return toGenericError()

    return when (loginErrorCode) {
        LoginErrorCode.INVALID_LOGIN -> MailError.PasswordNotValid()
        LoginErrorCode.TOO_MANY_LOGINS -> {
            // Missing or non-numeric additional text yields -1, so "30" gives 30 and "soon" gives
            // -1.
            val seconds = errorResponse.additional?.toIntOrNull() ?: -1
            MailError.TooManyAttempts(seconds = seconds)
        }
        LoginErrorCode.MAIL_NOT_VALID -> MailError.EmailNotValid()
        else -> toGenericError()
    }
}
