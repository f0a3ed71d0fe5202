/*
 * Defines every intent the share dialog can emit as one closed set, so a handler can match on them
 * exhaustively. Intents without data are singleton objects and the rest carry their payload.
 */
package app.share

import android.graphics.Bitmap

sealed class ShareAction {
    data object ShareLink : ShareAction()
    data object CopyLink : ShareAction()
    data object CreateLink : ShareAction()
    data object OpenOptionsScreen : ShareAction()
    data object OpenEditOptionsScreen : ShareAction()
    data object OpenQRScreen : ShareAction()
    data object OpenMainScreen : ShareAction()
    data object CloseDialog : ShareAction()
    data class ShareQRCode(val bitmap: Bitmap, val name: String) : ShareAction()
    data class SaveQRCode(val bitmap: Bitmap, val name: String) : ShareAction()

    /**
     * Carries which share option was flipped and the on/off state it should take.
     */
    data class SwitchToggle(val toggleAction: ShareOption, val state: Boolean) : ShareAction()
    data class UpdateTimeLimit(val date: Long) : ShareAction()
    data class UpdatePassword(val input: String) : ShareAction()
    data class ConfirmChanges(val date: Long?) : ShareAction()
    data class Unshare(val name: String) : ShareAction()

    data class UpdateNewPassword(val input: String) : ShareAction()
}
