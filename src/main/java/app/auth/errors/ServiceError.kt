/*
 * Defines a closed set of service errors, each carrying a string resource id through
 * StringResProvider.
 */
package app.auth.errors

import androidx.annotation.StringRes
import app.res.StringIds

sealed class ServiceError : StringResProvider {
    data class NoInternet(
        @StringRes override val stringRes: Int = StringIds.errorNoInternet
    ) : ServiceError()

    /**
     * Defaults to -1 rather than a real string resource id.
     */
    data class Unauthorized(
        @StringRes override val stringRes: Int = -1
    ) : ServiceError()

    data class Unknown(
        @StringRes override val stringRes: Int = StringIds.errorUnknown
    ) : ServiceError()
}
