/*
 * Draws the auto-upload setting as a title, a switch and a grey description. It also shows the
 * battery-optimisation popup whenever the view model's visibility LiveData holds true. Switch
 * changes go out as ToggleSwitch actions through onAction, while the displayed value lives in
 * local Compose state seeded from enabled. Popup actions go straight to the view model together
 * with the given context.
 */
package de.obberix.myphotos.feature.settings.transfer

import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Colors
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.settings.BatteryOptimisationViewModel
import de.obberix.myphotos.R
import popup.battery.BatteryOptimisationPopup
import app.theme.AppTheme
import app.theme.typography as appTypography

@Composable
fun AutoUploadView(
    enabled: Boolean,
    viewModel: BatteryOptimisationViewModel,
    context: Context,
    onAction: (AutoUploadAction) -> Unit
) {
    // remember has no key, so only the first value of enabled counts; later changes to the
    // parameter are ignored.
    var state by remember { mutableStateOf(enabled) }

    // Starts with the LiveData's current value, which may be null before anything is posted.
    val isEnabled by viewModel.getPopupVisibility().observeAsState()

    // Comparing to true makes a null visibility hide the popup.
    if (isEnabled == true) {
        BatteryOptimisationPopup(
            onAction = { viewModel.handleAction(it, context) }
        )
    }

    Column(modifier = Modifier.padding(12.dp)) {
        Column(modifier = Modifier.align(Alignment.CenterHorizontally).padding(12.dp)) {
            Row(modifier = Modifier) {
                Text(
                    text = stringResource(R.string.auto_upload_title),
                    modifier = Modifier.padding(top = 14.dp, end = 16.dp),
                    style = appTypography.h6
                )
                // The switch reads only local state, so it flips on every tap whatever the
                // fragment does with the action. The first colour argument is the checked thumb
                // colour, and the checked track uses the same colour at 30% alpha.
                Switch(
                    checked = state,
                    onCheckedChange = {
                        onAction(AutoUploadAction.ToggleSwitch(it))
                        state = it
                    },
                    modifier = Modifier.padding(start = 32.dp),
                    colors = SwitchDefaults.colors(
                        AppTheme.colors.title,
                        checkedTrackColor = AppTheme.colors.title.copy(alpha = 0.3f),
                        checkedTrackAlpha = 0.3f
                    )
                )
            }
        }

        Column(modifier = Modifier.padding(12.dp)) {
            Text(
                text = stringResource(R.string.auto_upload_description),
                color = Color.Gray,
                style = appTypography.body2
            )
        }
    }
}

/** The switch's colour: the theme's primary colour. */
private val Colors.title: Color
    get() = primary
