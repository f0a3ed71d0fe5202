/*
 * Sealed set of dialog events: a suggestion picked, or a name confirmed.
 */
package valretor

import account.model.Album

sealed class DialogEvent {
    data class SuggestionClicked(val face: Album, val name: String) : DialogEvent()
    data class ConfirmClicked(val name: String) : DialogEvent()
}
