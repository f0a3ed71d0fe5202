/*
 * Shows a Material 3 switch that keeps its own checked state, seeded once from the checked
 * argument, and puts a check icon on the thumb while it is on. A tap stores the new value in that
 * state, then calls onCheckedChange without passing the value.
 */
package feature.compose.common

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchColors
import androidx.compose.material3.SwitchDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import app.res.ColorIds

@Composable
fun SwitchWithIcon(
    checked: Boolean,
    onCheckedChange: () -> Unit = { },
) {
    // remember has no key, so a later change to the checked argument does not reset this state;
    // after the first composition only taps change it.
    val checkedState = remember { mutableStateOf(checked) }
    // The thumb color is the same in every state, and every disabled state uses the inactive color
    // for track, border and icon.
    val switchColors: SwitchColors = SwitchColors(
        checkedBorderColor = colorResource(ColorIds.active),
        checkedIconColor = colorResource(ColorIds.active),
        checkedThumbColor = colorResource(ColorIds.thumb),
        checkedTrackColor = colorResource(ColorIds.active),
        uncheckedThumbColor = colorResource(ColorIds.thumb),
        uncheckedTrackColor = colorResource(ColorIds.inactive),
        uncheckedBorderColor = colorResource(ColorIds.inactive),
        uncheckedIconColor = colorResource(ColorIds.inactive),
        disabledCheckedThumbColor = colorResource(ColorIds.thumb),
        disabledCheckedTrackColor = colorResource(ColorIds.inactive),
        disabledCheckedBorderColor = colorResource(ColorIds.inactive),
        disabledCheckedIconColor = colorResource(ColorIds.inactive),
        disabledUncheckedThumbColor = colorResource(ColorIds.thumb),
        disabledUncheckedTrackColor = colorResource(ColorIds.inactive),
        disabledUncheckedIconColor = colorResource(ColorIds.inactive),
        disabledUncheckedBorderColor = colorResource(ColorIds.inactive),
    )
    // Null rather than an empty lambda, so the unchecked thumb carries no icon content.
    val thumbContent: (@Composable () -> Unit)? = if (checkedState.isChecked) {
        {
            Icon(
                imageVector = Icons.Filled.Check,
                contentDescription = null,
                modifier = Modifier.size(SwitchDefaults.IconSize),
                tint = colorResource(ColorIds.active)
            )
        }
    } else null
    Switch(
        checked = checkedState.isChecked,
        onCheckedChange = remember(onCheckedChange) {
            {
                // The state is set before the callback runs, so the next composition shows the new
                // position even if the callback does nothing.
                checkedState.isChecked = it
                onCheckedChange()
            }
        },
        colors = switchColors,
        thumbContent = thumbContent,
    )
}

/**
 * Reads and writes the state's value under the name isChecked.
 */
private var MutableState<Boolean>.isChecked: Boolean
    get() = value
    private set(value) {
        this.value = value
    }
