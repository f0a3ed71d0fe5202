package app.auth.errors

import androidx.annotation.StringRes
import app.res.StringIds

/**
 * NONE uses 0, which resolveString treats as nothing to display.
 */
enum class ErrorType(
    @param:StringRes override val resourceId: Int
) : StringResourceProvider {
    /**
     * No display message.
     */
    NONE(0),

    /**
     * An error for when no name is entered.
     */
    REQUIRE_NAME(StringIds.errorRequireName),

    /**
     * An error for when an unknown error happens.
     */
    UNKNOWN(StringIds.errorUnknown),
}
