/*
 * Defines every event the registration screen can send to its fragment. Field edits carry the new
 * value, choices carry the picked country, salutation or checkbox result, and navigation, tracking
 * and lifecycle events carry a destination, an event name or nothing. Being sealed, it lets a when
 * list each case without an else branch.
 */
package de.obberix.myphotos.feature.register

import de.obberix.myphotos.client.account.LocaleResponse
import app.registration.RegisterCheckBoxResult as CheckBoxState
import app.registration.SalutationValuePair as Salutation

sealed class RegisterAction {
    object Opened : RegisterAction()
    object Dismissed : RegisterAction()
    data class OnNavigateTo(val destination: String) : RegisterAction()
    data class UpdateMail(val email: String) : RegisterAction()
    data class UpdatePassword(val password: String) : RegisterAction()
    data class UpdateFirstname(val firstname: String) : RegisterAction()
    data class UpdateLastname(val lastname: String) : RegisterAction()
    data class UpdateCountry(val country: LocaleResponse) : RegisterAction()
    data class UpdateSalutation(val salutation: Salutation) : RegisterAction()
    data class UpdateCheckBoxes(val checkBoxState: CheckBoxState) : RegisterAction()
    /**
     * Carries a free-form analytics event name that is only tracked against the screen state and
     * never reaches the view model.
     */
    data class OnTrackAction(val action: String) : RegisterAction()
    object SubmitTapped : RegisterAction()
}
