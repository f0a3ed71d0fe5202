package popup.battery

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.settings.BatteryOptimisationAction
import de.obberix.myphotos.R

/**
 * Asks to take the app off the system's battery optimisation, so automatic uploads keep running:
 * remove the optimisation, keep it (and don't ask again), or tap outside to ignore the question.
 */
@Composable
fun BatteryOptimisationPopup(onAction: (BatteryOptimisationAction) -> Unit) {
    PopupView(
        horizontalPadding = 220,
        verticalPadding = 300,
        visible = true,
        onClickOutside = { onAction(BatteryOptimisationAction.IgnorePopUp) },
    ) {
        Column(modifier = Modifier.padding(16.dp)) {
            Text(text = stringResource(R.string.battery_popup_text))
            TextButton(onClick = { onAction(BatteryOptimisationAction.RemoveOptimisation) }) {
                Text(text = stringResource(R.string.battery_popup_remove))
            }
            TextButton(onClick = { onAction(BatteryOptimisationAction.KeepOptimisation) }) {
                Text(text = stringResource(R.string.battery_popup_keep))
            }
        }
    }
}
