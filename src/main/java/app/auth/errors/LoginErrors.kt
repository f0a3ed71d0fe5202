/*
 * Maps a failed login's throwable to a LoginError: an unknown host becomes NoInternet, and HTTP
 * errors are decoded by their error-response code. Anything else, including an HTTP error with no
 * parseable response, becomes Unknown.
 */
package app.auth.errors

import de.obberix.myphotos.client.error.LoginErrorCode
import de.obberix.myphotos.client.error.toErrorResponse
import retrofit2.HttpException
import java.net.UnknownHostException

private fun parseLoginError(exception: HttpException): LoginError =
    toErrorResponse(exception)?.let {
        when (it.code) {
            105 -> LoginError.Unauthorized()
            LoginErrorCode.TOO_MANY_LOGINS.code -> {
                // seconds is -1 when additional is absent or not an integer; "30" gives 30.
                LoginError.TooManyAttempts(
                    seconds = it.additional?.toIntOrNull() ?: -1
                )
            }

            else -> LoginError.Unknown()
        }
    } ?: LoginError.Unknown()

fun Throwable.toLoginError(): LoginError =
    when (this) {
        is UnknownHostException -> LoginError.NoInternet()
        is HttpException -> parseLoginError(this)
        else -> LoginError.Unknown()
    }
