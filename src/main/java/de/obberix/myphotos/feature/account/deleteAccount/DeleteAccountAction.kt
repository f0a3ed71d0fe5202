/*
 * Events the delete-account UI reports to its fragment; only ClickDelete carries data, a password
 * and an optional second factor.
 */
package de.obberix.myphotos.feature.account.deleteAccount

sealed class DeleteAccountAction {
    object NavigateBack : DeleteAccountAction()
    data class ClickDelete(val password: String, val secondFactor: String? = null) : DeleteAccountAction()
    object Dismiss : DeleteAccountAction()
    object Confirm : DeleteAccountAction()
}
