/*
 * Turns any Throwable from a login call into a LoginFailure. The throwable is cast to
 * HttpException and handed to toErrorResponse, and the response code is looked up in
 * LoginErrorCode. Each known code picks one LoginFailure case; a missing response or unknown code
 * falls back to GenericOnlineError.
 */
package app.auth.errors

import de.obberix.myphotos.client.error.LoginErrorCode
import de.obberix.myphotos.client.error.toErrorResponse
import retrofit2.HttpException

/**
 * Shared fallback used whenever no error response or no known code can be found.
 */
private fun Throwable.toGenericError(): LoginFailure = LoginFailure.GenericOnlineError(fromThrowable())

fun Throwable.toLoginFailure(): LoginFailure {
    val response = toErrorResponse(this as? HttpException) ?: return toGenericError()
    // The when is exhaustive over the nullable enum, so a new LoginErrorCode value breaks
    // compilation until a branch is added.
    return when (LoginErrorCode.fromCode(response.code)) {
        null -> toGenericError()
        LoginErrorCode.INVALID_LOGIN -> LoginFailure.InvalidLogin()
        LoginErrorCode.TOKEN_EXPIRED -> LoginFailure.TokenExpired
        // additional is read as seconds: "30" gives 30, while null or a non-number gives -1.
        LoginErrorCode.TOO_MANY_LOGINS -> LoginFailure.TooManyAttempts(seconds = response.additional?.toIntOrNull() ?: -1)
        LoginErrorCode.MAIL_NOT_CONFIRMED -> LoginFailure.MailNotConfirmed()
        LoginErrorCode.MAIL_NOT_VALID -> LoginFailure.MailInvalid()
        LoginErrorCode.TERMS_NOT_ACCEPTED -> LoginFailure.TermsNotAccepted(additional = response.additional)
        LoginErrorCode.POLICY_NOT_ACCEPTED -> LoginFailure.PrivacyNotAccepted(additional = response.additional)
        LoginErrorCode.TWO_FACTOR_MISSING -> LoginFailure.TwoFactorMissing
        LoginErrorCode.TWO_FACTOR_INVALID -> LoginFailure.TwoFAInvalidCode()
        LoginErrorCode.TOO_MANY_ACTIVE_SESSION -> LoginFailure.TooManyActiveSessions()
        LoginErrorCode.EMAIL_BOUNCED -> LoginFailure.EmailBounced()
        LoginErrorCode.USER_BLOCKED_DUE_TO_LEGAL_REASON -> LoginFailure.BlockedLegalReason()
        // A locked Pixi account is reported as a generic online error
        LoginErrorCode.PIXI_LOCKED -> toGenericError()
    }
}
