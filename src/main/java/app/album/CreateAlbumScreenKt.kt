/*
 * Draws a bottom-sheet form for creating an album. It has a name field, a start and end date pair
 * shown only for event albums, and a create button. The screen never changes CreateAlbumState
 * itself: it reads the collected flow and sends every edit out through onAction as a DialogAction,
 * then shows whatever state the flow emits next. The date pair shares two DatePickerState objects
 * and two open flags between two copies of one picker row. Because they share these, opening one
 * calendar closes the other, and a start date after the end date moves the other date along with
 * it.
 */
package app.album

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDefaults
import androidx.compose.material3.DatePickerState
import androidx.compose.material3.DisplayMode
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.R
import kotlinx.coroutines.flow.StateFlow
import app.theme.AppTheme
import app.theme.Dimens
import app.theme.accent
import app.theme.buttonBackground
import app.theme.outline
import app.theme.text
import app.ui.auth.clickableWithoutAnimation as clickableArea
import app.date.formatDateWithDefaults as formatDate

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CreateAlbumScreen(
    createAlbumState: StateFlow<CreateAlbumState>,
    createAlbumContext: ContentType,
    onAction: (DialogAction) -> Unit
) {
    // Collecting the flow recomposes the whole sheet on each new state, which is how the error
    // text and warning icon appear and disappear.
    val state by createAlbumState.collectAsState()
    val error = state.error
    val hasError = error != null

    // Passing true skips the half-expanded stop, so the sheet opens at full height; swiping it
    // away or tapping outside sends CloseDialog.
    ModalBottomSheet(
        onDismissRequest = { onAction(DialogAction.CloseDialog) },
        sheetState = rememberModalBottomSheetState(true),
        containerColor = AppTheme.colors.background
    ) {
        // Vertical scrolling lets the form still be used when an open calendar makes it taller
        // than the sheet.
        Column(
            modifier = Modifier
                .padding(horizontal = 20.dp)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top
        ) {
            NameView(
                name = state.name,
                isError = hasError,
                errorText = error,
                contentType = createAlbumContext,
                onAction = onAction
            )
            // Other content types get only the name field and the create button.
            if (createAlbumContext == ContentType.EVENT) {
                CalendarView(state, onAction)
            }

            // CreateClicked carries no data: the name and dates have already been sent through
            // `SetName` and `SetStartDate`/`SetEndDate`.
            OptionActionButton(
                text = stringResource(createAlbumContext.getCreateButtonText()),
                colors = ButtonDefaults.buttonColors().copy(
                    containerColor = AppTheme.colors.buttonBackground,
                    contentColor = Color.White
                ),
                onClick = {
                    onAction(DialogAction.CreateClicked)
                }
            )
            Spacer(modifier = Modifier.height(35.dp))
        }
    }
}

/**
 * Holds the UI state for the date pair. Each DatePickerState is seeded from the current start or
 * end date and then owns its selection, and the two booleans record which calendar is open. Both
 * rows receive the same two states and flags with the roles swapped, so each row treats the other
 * as its partner.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun CalendarView(state: CreateAlbumState, onAction: (DialogAction) -> Unit) {
    val expanded = remember { mutableStateOf(false) }
    // The initial millis are read only when the state is first created, so a later change to
    // state.startDate does not reset the picker.
    val startDate = rememberDatePickerState(
        initialSelectedDateMillis = state.startDate,
        initialDisplayMode = DisplayMode.Picker
    )
    val expanded2 = remember { mutableStateOf(false) }
    val endDate = rememberDatePickerState(
        initialSelectedDateMillis = state.endDate,
        initialDisplayMode = DisplayMode.Picker
    )

    // In the start row, state is the start picker and endState is the end picker, so a start that
    // passes the end rewrites the end picker.
    TestGeneralDatePickerView(
        text = stringResource(R.string.start_date),
        start = startDate,
        end = endDate,
        state = startDate,
        endState = endDate,
        expanded = expanded,
        expanded2 = expanded2,
        onAction= onAction
    )
    // The end row passes the pickers and flags the other way round, so an end set before the start
    // rewrites the start picker instead.
    TestGeneralDatePickerView(
        text = stringResource(R.string.end_date),
        start = startDate,
        end = endDate,
        state = endDate,
        endState = startDate,
        expanded = expanded2,
        expanded2 = expanded,
        onAction= onAction
    )
}

/**
 * Shows one read-only date field that toggles its own calendar and reports selections. start and
 * end are always the real start and end pickers, used for ordering and for choosing the action.
 * state is this row's picker, endState is the partner it may move, and expanded and expanded2 are
 * this row's open flag and the partner's.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun TestGeneralDatePickerView(text: String, start: DatePickerState, end: DatePickerState, state: DatePickerState, endState: DatePickerState, expanded: MutableState<Boolean>, expanded2: MutableState<Boolean>, onAction: (DialogAction) -> Unit) {
    // A picker with no selection shows an empty field.
    val date = state.selectedDateMillis?.let { formatDate(it) } ?: ""
    // Opening this calendar closes the partner's, so at most one month grid is shown; tapping
    // again closes this one.
    val toggle = {
        expanded.value = !expanded.value
        if (expanded2.value) {
            expanded2.value = false
        }
    }
    TextFieldForCalendar(
        value = date,
        label = text,
        onClick = toggle
    )

    if (expanded.value) {
        CustomDatePicker(state)
    }

    // Reports the picked date, moves the other picker along when the start passes the end, and closes the picker
    LaunchedEffect(state.selectedDateMillis) {
        // The effect restarts on every change to this row's selection, including the first
        // composition and dates written here by the partner row.
        val selected = state.selectedDateMillis
        if (selected != null) {
            // The action is chosen by object identity: only the start row's state is the same
            // object as start.
            onAction(if (state === start) DialogAction.SetStartDate(selected) else DialogAction.SetEndDate(selected))
        }

        val startDate = start.selectedDateMillis!!
        val endDate = end.selectedDateMillis!!
        // Example: with the end at 5 March, picking 10 March as the start makes start > end, so
        // the end picker is set to 10 March, and that change restarts the end row's effect, which
        // sends SetEndDate. Picking an end of 1 March against a start of 5 March moves the start
        // back to 1 March in the same way.
        if (startDate > endDate) {
            endState.selectedDateMillis = selected
        }
        // Closes the calendar once a date is picked; on the first run the flag is still false, so
        // nothing changes.
        if (expanded.value) {
            expanded.value = !expanded.value
        }
    }

    Separator()
}

@Composable
private fun NameView(name: String?, isError: Boolean, errorText: String?, contentType: ContentType, onAction: (DialogAction) -> Unit) {
    // The text is kept locally and seeded once from `name`, so typing stays immediate. Each change
    // is reported through `SetName`, and a later change to `name` from outside does not
    // replace it.
    var text by remember { mutableStateOf(value = name ?: "") }
    OutlinedTextField(
        value = text,
        onValueChange = {
            text = it
            onAction(DialogAction.SetName(text))
        },
        modifier = Modifier.fillMaxWidth(),
        colors = OutlinedTextFieldDefaults.colors().copy(
            errorIndicatorColor = AppTheme.colors.accent,
            focusedIndicatorColor = AppTheme.colors.primary,
            cursorColor = AppTheme.colors.primary
        ),
        label = { Title(stringResource(contentType.getNameHintText())) },
        trailingIcon = { WarningIcon(isError) },
        isError = isError,
        singleLine = true
    )

    // errorText is non-null here because the caller sets isError exactly when its error is
    // non-null.
    if (isError) {
        Text(
            text = errorText!!,
            modifier = Modifier.padding(5.dp)
        )
    }
    Separator()
}

@Composable
private fun Separator() {
    Spacer(modifier = Modifier.height(15.dp))
}

@Composable
private fun WarningIcon(showWarning: Boolean) {
    // When showWarning is false, nothing is drawn and the trailing slot of the name field stays
    // empty.
    if (showWarning) {
        Icon(
            imageVector = Icons.Filled.Warning,
            contentDescription = "Password Warning",
            tint = AppTheme.colors.accent
        )
    }
}

@Composable
private fun Title(s: String) {
    Text(
        s,
        modifier = Modifier.padding(bottom = Dimens.grid_1),
        color = colorResource(R.color.title_text),
        fontSize = 14.sp
    )
}

/**
 * The default border has zero width and a transparent colour, so callers that pass none get no
 * visible outline. The content is the option icon, a 10 dp gap, then the label, in a full-width
 * button padded by Dimens.grid_2 at the top.
 */
@Composable
private fun OptionActionButton(text: String, colors: ButtonColors, border: BorderStroke = BorderStroke(0.dp, Color.Transparent), onClick: () -> Unit) {
    Button(
        onClick = {
            onClick()
        },
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = Dimens.grid_2),
        shape = RoundedCornerShape(CornerSize(Dimens.grid_1)),
        colors = colors,
        border = border
    ) {
        Icon(
            painter = painterResource(R.drawable.ic_option_action),
            contentDescription = null
        )
        Spacer(modifier = Modifier.width(10.dp))
        Text(text)
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun CustomDatePicker(state: DatePickerState){
    // Title, headline and mode toggle are removed, so only the calendar grid shows and the user
    // cannot switch to typed input; the 0.9 scale draws it at 90% size.
    DatePicker(
        state = state,
        modifier = Modifier.scale(0.9f),
        title = null,
        headline = null,
        showModeToggle = false,
        colors = DatePickerDefaults.colors().copy(
            selectedDayContainerColor = AppTheme.colors.primary,
            selectedYearContainerColor = AppTheme.colors.primary,
            todayContentColor = AppTheme.colors.primary,
            todayDateBorderColor = AppTheme.colors.primary
        )
    )
}

@Composable
private fun TextFieldForCalendar(value: String, label: String, onClick: () -> Unit) {
    // Disabling the field stops it taking focus or opening a keyboard, and the disabled colours
    // are overridden so it does not look greyed out. Taps reach onClick through clickableArea on
    // the whole field and through the trailing icon button. onValueChange is empty because the
    // text only changes through the picker.
    OutlinedTextField(
        value = value,
        onValueChange = {},
        modifier = Modifier.fillMaxWidth().clickableArea {
            onClick()
        },
        enabled = false,
        readOnly = true,
        label = { Title(label) },
        trailingIcon = {
            IconButton(
                onClick = { onClick() }
            ) {
                Icon(imageVector = Icons.Filled.DateRange, contentDescription = null)
            }
        },
        colors = OutlinedTextFieldDefaults.colors().copy(
            focusedIndicatorColor = AppTheme.colors.primary,
            disabledTextColor = AppTheme.colors.text,
            disabledIndicatorColor = AppTheme.colors.outline,
            disabledTrailingIconColor = AppTheme.colors.text
        )
    )
}
