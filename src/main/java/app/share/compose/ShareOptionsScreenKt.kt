/*
 * Builds the Compose sharing-options sheet, whose start or edit screen each shows a header, a set
 * of option toggles and action buttons. Every user choice leaves the sheet as a ShareAction passed
 * to onAction, while current values are read from SharingState and the album's
 * SharingConfiguration. ToggleButtons picks which toggles appear from the ShareTarget, and each
 * toggle renders through the shared ToggleButton row. Some toggles keep remembered local state
 * seeded once from the configuration (copy project, hide info, password text, chosen date). Others
 * redraw purely from their inputs and send the negated value, so they only change once the caller
 * recomposes with new state.
 */
package app.share.compose

import android.widget.CalendarView
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowLeft
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import app.date.endOfDayMillis
import app.date.formatDateWithDefaults
import app.res.ColorIds
import app.res.StringIds
import app.share.ShareAction
import app.share.ShareOption
import app.share.ShareTarget
import app.share.SharingSheetHeader
import app.theme.AppTheme
import app.theme.accent
import app.theme.textSecondary
import app.theme.AppThemeNew
import feature.compose.common.SwitchWithIcon
import feature.compose.textfield.passwordTextField
import sharing.SharingState
import sharing.model.SharingConfiguration
import java.util.Date
import java.util.concurrent.TimeUnit

@Composable
private fun CopyProjectToggleButton(
    sharingConfiguration: SharingConfiguration?,
    onAction: (ShareAction) -> Unit,
) {
    val initialValue = sharingConfiguration?.guestsCanCopy ?: false
    // remember captures initialValue only on first composition, so later changes to
    // sharingConfiguration do not move this switch while it stays composed; the click flips local
    // state first and then reports the new value.
    val guestsCanCopy = remember { mutableStateOf(initialValue) }
    val title = stringResource(StringIds.copy_project_title)
    val subTitle = stringResource(StringIds.copy_project_subtitle)
    ToggleButton(
        title,
        subTitle,
        guestsCanCopy.value,
        onClick = {
            guestsCanCopy.value = !guestsCanCopy.value
            onAction(ShareAction.SwitchToggle(ShareOption.COPY_PROJECT, guestsCanCopy.value))
        },
    )
}

@Composable
private fun OrderProductToggleButton(
    sharingConfiguration: SharingConfiguration?,
    onAction: (ShareAction) -> Unit,
) {
    val guestsCanOrder = sharingConfiguration?.guestsCanOrderProduct ?: false
    val title = stringResource(StringIds.order_product_title)
    val subTitle = stringResource(StringIds.order_product_subtitle)

    // No local state here: the switch shows the configuration value and the click sends its
    // negation, so it stays unchanged until the caller supplies an updated configuration.
    ToggleButton(title, subTitle, guestsCanOrder) {
        onAction(
            ShareAction.SwitchToggle(
                ShareOption.ORDER_PRODUCT,
                !guestsCanOrder,
            ),
        )
    }
}

@Composable
private fun GroupModeToggleButton(
    sharingConfiguration: SharingConfiguration?,
    onAction: (ShareAction) -> Unit,
) {
    val guestMode = sharingConfiguration?.guestsCanUpload ?: false
    val title = stringResource(StringIds.group_mode_title)
    val subTitle = stringResource(StringIds.group_mode_subtitle)

    ToggleButton(title, subTitle, guestMode) {
        onAction(
            ShareAction.SwitchToggle(
                ShareOption.GROUP_MODE,
                !guestMode,
            ),
        )
    }
}

@Composable
private fun TimeLimitToggleButton(
    showTimeLimit: Boolean,
    configuration: SharingConfiguration?,
    onAction: (ShareAction) -> Unit,
) {
    val title = stringResource(StringIds.time_limit_title)
    val subTitle = stringResource(StringIds.time_limit_subtitle)
    ToggleButton(title, subTitle, showTimeLimit) {
        // showTimeLimit comes from sharingState.timeLimitChecked, so the date field below appears
        // only after the caller flips that flag in response to this action.
        onAction(ShareAction.SwitchToggle(ShareOption.TIME_LIMIT, !showTimeLimit))
    }

    if (showTimeLimit) {
        val shareUntilTimestamp = configuration?.shareUntil
        // Fallback when shareUntil is null: now plus 7 days, i.e. 7 × 86,400,000 = 604,800,000 ms
        // ahead; it is recomputed on each recomposition but only read by remember on first
        // composition.
        val timestamp = Date().time + TimeUnit.DAYS.toMillis(7) // place holder one week
        // Lives inside the showTimeLimit branch, so turning the toggle off and on again discards
        // the picked date and reseeds from shareUntil or the one-week fallback; the seed itself is
        // not reported through onAction, only dates picked in the calendar are.
        val currentTimeLimit = remember { mutableLongStateOf(shareUntilTimestamp ?: timestamp) }
        val showCalendar = remember {
            mutableStateOf(false)
        }
        Column(modifier = Modifier.fillMaxWidth()) {
            // The field is read-only and shows the formatted timestamp; its value changes only
            // through the calendar listener below.
            TextField(
                value = formatDateWithDefaults(currentTimeLimit.longValue),
                modifier = Modifier.fillMaxWidth(),
                onValueChange = {
                    currentTimeLimit.longValue = it.toLong()
                },
                readOnly = true,
                trailingIcon = {
                    IconButton(onClick = { showCalendar.value = !showCalendar.value }) {
                        Icon(Icons.Filled.DateRange, contentDescription = null)
                    }
                },
            )
        }

        // The calendar is composed under the field only while the trailing icon has toggled
        // showCalendar on, and disappears on the next press.
        if (showCalendar.value) {
            AndroidView(
                factory = { CalendarView(it) },
                update = {
                    it.date = currentTimeLimit.longValue
                    it.minDate = Date().time
                    it.setOnDateChangeListener { _, year, month, dayOfMonth ->
                        val time = endOfDayMillis(year, month, dayOfMonth)
                        // Keeps the shown date in sync locally and reports the same millis to the
                        // caller; the month comes from CalendarView's listener unchanged.
                        currentTimeLimit.longValue = time
                        onAction(ShareAction.UpdateTimeLimit(time))
                    }
                },
            )
        }
    }
}

@Composable
private fun HideInfoToggleButton(
    showTimeLimit: Boolean,
    sharingConfiguration: SharingConfiguration?,
    onAction: (ShareAction) -> Unit,
) {
    // The showTimeLimit parameter receives isEditState from ToggleButtons. On the edit screen info
    // is hidden unless publishMetaData is true, so false or a null configuration both give true;
    // on the start screen the default is always false.
    val defaultValue =
        if (showTimeLimit) sharingConfiguration?.publishMetaData != true else false
    val hideInfo = remember { mutableStateOf(defaultValue) }
    val title = stringResource(StringIds.hide_info_title)
    val subTitle = stringResource(StringIds.hide_info_subtitle)

    ToggleButton(title, subTitle, hideInfo.value) {
        hideInfo.value = !hideInfo.value
        onAction(ShareAction.SwitchToggle(ShareOption.HIDE_INFO, hideInfo.value))
    }
}

@Composable
private fun ToggleButtons(
    isEditState: Boolean,
    type: ShareTarget,
    sharingState: SharingState,
    onAction: (ShareAction) -> Unit,
) {
    // All toggles read the same album configuration; a null configuration makes every derived
    // toggle default to false.
    val sharingConfiguration = sharingState.album.sharingConfiguration
    Column {
        // Default password subtitle, replaced by the album wording only in the ALBUM/EVENT branch.
        var subTitle = stringResource(StringIds.password_subtitle)
        when (type) {
            // Album and event targets get group mode and hide info; product and project targets
            // each get their single extra toggle.
            ShareTarget.ALBUM,
            ShareTarget.EVENT,
            -> {
                GroupModeToggleButton(sharingConfiguration, onAction)
                HideInfoToggleButton(isEditState, sharingConfiguration, onAction)
                subTitle = stringResource(StringIds.password_subtitle_album)
            }
            ShareTarget.PRODUCT -> OrderProductToggleButton(sharingConfiguration, onAction)
            ShareTarget.PROJECT -> CopyProjectToggleButton(sharingConfiguration, onAction)
        }

        // Password and time limit toggles follow for every target, so they always sit below the
        // target-specific ones.
        PasswordToggleButton(
            subTitle,
            isEditState,
            sharingState.passwordChecked,
            onAction,
        )
        TimeLimitToggleButton(sharingState.timeLimitChecked, sharingConfiguration, onAction)
    }
}

@Composable
private fun PasswordToggleButton(
    subTitle: String,
    isEditState: Boolean,
    showPassword: Boolean,
    onAction: (ShareAction) -> Unit,
) {
    val title = stringResource(StringIds.password_title)
    ToggleButton(title, subTitle, showPassword) {
        onAction(ShareAction.SwitchToggle(ShareOption.PASSWORD, !showPassword))
    }

    if (showPassword) {
        // PasswordAssembly is composed only while checked, so unchecking drops its remembered text
        // and rechecking starts with an empty field.
        PasswordAssembly(isEditState, onAction)
    }
}

@Composable
private fun PasswordAssembly(isOldPassword: Boolean, onAction: (ShareAction) -> Unit) {
    val newPassword = remember { mutableStateOf("") }
    // isOldPassword is the edit-state flag: on the edit screen the field is labelled as a new
    // password and sends UpdateNewPassword, on the start screen it sends UpdatePassword.
    val label = if (isOldPassword) {
        stringResource(StringIds.new_password_label)
    } else {
        stringResource(StringIds.password_label)
    }
    passwordTextField(
        newPassword.value,
        label = label,
        colors = TextFieldDefaults.colors().copy(
            focusedContainerColor = colorResource(ColorIds.text_field_background),
            unfocusedContainerColor = colorResource(ColorIds.text_field_background),
            focusedIndicatorColor = AppTheme.colors.accent,
            focusedLabelColor = AppTheme.colors.accent,
            unfocusedLabelColor = AppTheme.colors.textSecondary,
        ),
    ) {
        // Each keystroke updates the local text and reports the whole current string, not a delta.
        newPassword.value = it
        if (isOldPassword) onAction(ShareAction.UpdateNewPassword(it)) else onAction(
            ShareAction.UpdatePassword(it),
        )
    }
}

@Composable
fun ShareOptionsScreen(
    isStartScreen: Boolean,
    type: ShareTarget,
    sharingState: SharingState,
    onAction: (ShareAction) -> Unit,
) {
    Column {
        // The start screen creates a new link; the edit screen changes or removes an existing
        // share.
        if (isStartScreen) {
            StartScreen(type, sharingState, onAction)
        } else {
            EditScreen(type, sharingState, onAction)
        }
    }
}

@Composable
private fun EditScreen(type: ShareTarget, sharingState: SharingState, onAction: (ShareAction) -> Unit) {
    SharingSheetHeader(
        text = stringResource(StringIds.edit_share_title),
        icon = Icons.Filled.ArrowBack,
        action = { onAction(ShareAction.OpenMainScreen) },
    )
    Spacer(modifier = Modifier.height(AppThemeNew.dimens.mediumSpacing))
    Column(Modifier.padding(horizontal = AppThemeNew.dimens.smallSpacing)) {
        // true marks edit state, which affects the hide-info default and the password label and
        // action.
        ToggleButtons(true, type, sharingState, onAction)
        OptionActionButtonWhite(
            stringResource(StringIds.unshare_button),
            onClick = { onAction(ShareAction.Unshare((sharingState.album.name ?: ""))) },
        )
        OptionActionButtonRed(
            stringResource(StringIds.confirm_button),
            onClick = { onAction(ShareAction.ConfirmChanges(null)) },
        )
    }
}

@Composable
private fun StartScreen(type: ShareTarget, sharingState: SharingState, onAction: (ShareAction) -> Unit) {
    SharingSheetHeader(
        text = stringResource(type.shareTitle),
        icon = Icons.AutoMirrored.Filled.KeyboardArrowLeft,
        action = { onAction(ShareAction.CloseDialog) },
    )

    Spacer(modifier = Modifier.height(AppThemeNew.dimens.smallSpacing))
    Column(Modifier.padding(horizontal = AppThemeNew.dimens.smallSpacing)) {
        LegalHint()
        // false marks the first-time share flow, so hide info starts off and the password field
        // uses the plain label.
        ToggleButtons(false, type, sharingState, onAction)
        OptionActionButtonRed(
            stringResource(StringIds.create_link_button),
            onClick = { onAction(ShareAction.CreateLink) },
        )
    }
}

@Composable
private fun LegalHint() {
    Text(
        stringResource(StringIds.legal_hint),
        color = colorResource(ColorIds.subtitle_text),
        fontSize = 14.sp,
    )
}

@Composable
private fun OptionActionButton(
    text: String,
    colors: ButtonColors,
    border: BorderStroke = BorderStroke(0.dp, Color.Transparent),
    onClick: () -> Unit,
) {
    Button(
        onClick = onClick,
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = AppThemeNew.dimens.mediumSpacing),
        shape = RoundedCornerShape(CornerSize(AppThemeNew.dimens.padding)),
        colors = colors,
        border = border,
    ) {
        Text(text = text)
    }
}

@Composable
private fun OptionActionButtonRed(text: String, onClick: () -> Unit) =
    OptionActionButton(
        text,
        ButtonDefaults.buttonColors().copy(
            containerColor = AppThemeNew.colors.error,
            contentColor = Color.White,
        ),
        onClick = onClick,
    )

@Composable
private fun OptionActionButtonWhite(text: String, onClick: () -> Unit) =
    OptionActionButton(
        text,
        ButtonDefaults.buttonColors().copy(
            containerColor = Color.White,
            contentColor = Color.Black,
        ),
        BorderStroke(1.dp, Color.Gray),
        onClick,
    )

@Composable
private fun ToggleButton(
    title: String,
    subTitle: String,
    state: Boolean,
    onClick: () -> Unit = { },
) {
    // The spacer above every row gives largeSpacing between consecutive toggles, including above
    // the first.
    Spacer(modifier = Modifier.height(AppThemeNew.dimens.largeSpacing))
    Row {
        // Weights 3:1 give the title and subtitle three quarters of the row width and the switch
        // column the last quarter, aligned to the end.
        Column(modifier = Modifier.weight(3f)) {
            Text(
                text = title,
                modifier = Modifier.padding(bottom = AppThemeNew.dimens.padding),
                fontSize = 16.sp,
            )
            Text(text = subTitle, color = colorResource(ColorIds.subtitle_text), fontSize = 12.sp)
        }

        Column(
            modifier = Modifier.weight(1f),
            horizontalAlignment = Alignment.End,
        ) {
            // The switch only displays state and forwards clicks; whether the value changes
            // depends on the caller's onClick.
            SwitchWithIcon(state, onClick)
        }
    }
}
