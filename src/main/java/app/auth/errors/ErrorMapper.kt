/*
 * Maps any Throwable to a ServiceError, checking for unauthorized first, then UnknownHostException
 * as no internet, and otherwise unknown.
 */
package app.auth.errors

import app.media.isUnauthorized
import java.net.UnknownHostException

fun Throwable.toServiceError(): ServiceError =
    when {
        this.isUnauthorized() -> ServiceError.Unauthorized()
        this is UnknownHostException -> ServiceError.NoInternet()
        else -> ServiceError.Unknown()
    }
