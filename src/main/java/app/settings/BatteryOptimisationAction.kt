/*
 * Choices handled by BatteryOptimisationViewModel.handleAction, each closing the battery pop-up.
 */
package app.settings

enum class BatteryOptimisationAction {
    IgnorePopUp,
    RemoveOptimisation,
    KeepOptimisation,
}
