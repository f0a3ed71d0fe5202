/*
 * Actions the auto-upload settings screen sends to its fragment; only a switch toggle.
 */
package de.obberix.myphotos.feature.settings.transfer

sealed class AutoUploadAction {
    data class ToggleSwitch(val isChecked: Boolean) : AutoUploadAction()
}
