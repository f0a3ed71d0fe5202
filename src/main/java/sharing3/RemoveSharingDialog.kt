/*
 * Renders the body of a remove-sharing confirmation: a message above a full-width row with a
 * dismiss button at the start and a remove button at the end. The composable holds no state. Each
 * button only calls its matching callback, so the caller decides whether to close the dialog or
 * perform the removal.
 */
package sharing3

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.res.StringIds
import app.theme.AppTheme

@Composable
fun RemoveSharingDialog(onRemoveClick: () -> Unit, onDismissClick: () -> Unit) {
    Column(modifier = Modifier) {
        Text(text = stringResource(StringIds.removeSharingMessage), modifier = Modifier.padding(10.dp))
        // A full-width Box lets align pin each button to an opposite edge on its own, with no row
        // spacing between them.
        Box(modifier = Modifier.fillMaxWidth()) {
            // A grey dismiss button with black text; clicking it only invokes onDismissClick.
            Button(
                contentPadding = PaddingValues(horizontal = 11.dp, vertical = 14.dp),
                colors = ButtonDefaults.buttonColors(backgroundColor = Color.LightGray, contentColor = Color.Black),
                modifier = Modifier.align(Alignment.CenterStart).padding(10.dp),
                onClick = { onDismissClick.invoke() }
            ) {
                Text(
                    text = stringResource(StringIds.dismiss),
                    fontWeight = FontWeight.Medium,
                    style = AppTheme.typography.button
                )
            }
            // The remove button uses the theme's primary color with white text, marking it as the
            // main action.
            Button(
                contentPadding = PaddingValues(horizontal = 11.dp, vertical = 14.dp),
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = AppTheme.colors.primary,
                    contentColor = Color.White
                ),
                modifier = Modifier.align(Alignment.CenterEnd).padding(10.dp),
                onClick = { onRemoveClick.invoke() }
            ) {
                // Both labels come from string resources at composition, so they follow the device
                // locale.
                Text(
                    text = stringResource(StringIds.remove),
                    fontWeight = FontWeight.Medium,
                    style = AppTheme.typography.button
                )
            }
        }
    }
}
