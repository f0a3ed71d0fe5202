/*
 * Compose UI that lists a transfer's id, state, display name and progress as label and value rows
 * for debugging. UploadDebuggingInfo passes each field to the private DebugRow, which places the
 * label and the value side by side in a padded row.
 */
package app.transfer.service

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import transfer.TransferInfoData

@Composable
fun UploadDebuggingInfo(info: TransferInfoData?) {
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // A null info still draws all four rows, each with a null value.
        DebugRow("TransferId: ", info?.transferId)
        DebugRow("State: ", info?.state)
        DebugRow("DisplayName: ", info?.displayName)
        DebugRow("Progress: ", info?.progress)
    }
}

@Composable
private fun DebugRow(type: String, value: Any?) {
    Row(
        Modifier.padding(12.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(text = type)
        // The string template turns a null value into the text "null" and any other value into its
        // toString result.
        Text(text = "$value")
    }
}
