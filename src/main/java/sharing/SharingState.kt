package sharing

import account.model.Album
import java.util.Calendar

/**
 * State class representing the sharing settings, albums data, and various UI states.
 *
 * @property isLoading indicates whether the sharing data is being loaded.
 * @property album information about the album being shared.
 * @property shareSheetContext the current context of the share sheet (e.g., START, EDIT).
 * @property passwordChecked indicates if the password protection is enabled.
 * @property passwordInput the current password input, if any.
 * @property newPasswordInput the new password input for the album.
 * @property groupModeChecked indicates if group mode is enabled.
 * @property guestsCanOrderProduct indicates if guests can order products.
 * @property guestCanCopy indicates if guests can copy content.
 * @property timeLimitChecked indicates if a time limit for sharing is set.
 * @property timeLimitTimestamp the timestamp for the time limit of the shared content.
 * @property hideInfoChecked indicates if information should be hidden.
 */
data class SharingState(
    val isLoading: Boolean = true,
    val album: Album,
    val shareSheetContext: ShareSheetContext = ShareSheetContext.START,
    val passwordChecked: Boolean = false,
    val passwordInput: String? = null,
    val newPasswordInput: String? = null,
    val groupModeChecked: Boolean? = false,
    val guestsCanOrderProduct: Boolean? = false,
    val guestCanCopy: Boolean? = false,
    val timeLimitChecked: Boolean = false,
    val timeLimitTimestamp: Long =
        Calendar.getInstance().run {
            /**
             * The default deadline is seven days from now at 22:59:59 local time; only the hour,
             * minute and second are set, so milliseconds keep the current value. For example, a
             * call made at 10:15 on the 3rd yields 22:59:59 on the 10th. The default is computed
             * each time a state is built without an explicit timestamp.
             */
            add(Calendar.DAY_OF_MONTH, 7)
            set(Calendar.HOUR_OF_DAY, 22)
            set(Calendar.MINUTE, 59)
            set(Calendar.SECOND, 59)
            /**
             * The calendar uses the default time zone, so the same wall-clock deadline maps to
             * different epoch milliseconds on devices in other zones.
             */
            timeInMillis
        },
    val hideInfoChecked: Boolean = false
)
