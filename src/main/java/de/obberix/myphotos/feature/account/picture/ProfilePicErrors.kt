/*
 * Wraps any throwable as a generic online profile picture error.
 */
package de.obberix.myphotos.feature.account.picture

import app.auth.errors.fromThrowable

fun Throwable.toProfilePicError(): ProfilePicError {
    return ProfilePicError.GenericOnlineError(fromThrowable())
}
