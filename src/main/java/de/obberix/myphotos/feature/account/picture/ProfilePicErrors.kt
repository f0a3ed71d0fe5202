package de.obberix.myphotos.feature.account.picture

import errors.fromThrowable

/**
 * Every throwable maps to an online error; there is no special case by type.
 */
fun Throwable.toProfilePicError(): ProfilePicError {
    return ProfilePicError.GenericOnlineError(fromThrowable(this))
}
