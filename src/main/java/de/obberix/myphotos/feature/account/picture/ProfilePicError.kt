/*
 * Closed set of profile picture failures: a wrapped online AppError, or a picture-creation failure
 * carrying a string resource.
 */
package de.obberix.myphotos.feature.account.picture

import app.auth.errors.AppError
import app.res.StringIds

sealed class ProfilePicError {
    data class GenericOnlineError(val onlineError: AppError) : ProfilePicError()
    data class CreatingPictureFailed(val stringRes: Int = StringIds.errorCreatingPicture) : ProfilePicError()
}
