/*
 * Outcomes the name-change view model reports: an empty first or last name, each carrying a
 * default string id, a wrapped online error, or success.
 */
package de.obberix.myphotos.feature.account.name

import app.auth.errors.AppError
import app.res.StringIds

sealed class ChangeNameEvent {
    data class FirstNameEmpty(val stringRes: Int = StringIds.firstNameEmpty) : ChangeNameEvent()
    data class LastNameEmpty(val stringRes: Int = StringIds.lastNameEmpty) : ChangeNameEvent()
    data class GenericOnlineError(val onlineError: AppError) : ChangeNameEvent()
    object ChangeNameSuccess : ChangeNameEvent()
}
