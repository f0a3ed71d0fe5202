/*
 * User actions from the recognition options screen; a toggle carries the option type and its new
 * state.
 */
package de.obberix.myphotos.feature.account.recognition

import recognition.RecognitionOption as AccountType

sealed class RecognitionOptionsAction {

    data class ToggleOption(
        val type: AccountType,
        val enabled: Boolean,
    ) : RecognitionOptionsAction()
}
