/*
 * Shows content in a centered white box inside a popup over a dimmed full-screen backdrop while
 * visible is true. Nothing is composed when visible is false. An outside tap or back press reaches
 * onClickOutside through the popup's dismiss request.
 */
package popup.battery

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import androidx.compose.ui.zIndex

@Composable
fun PopupView(
    horizontalPadding: Int,
    verticalPadding: Int,
    visible: Boolean,
    onClickOutside: () -> Unit,
    content: @Composable () -> Unit,
) {
    if (visible) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.3f))
                .zIndex(10f),
            contentAlignment = Alignment.Center
        ) {
            // Popup renders in its own window, so it sits over the scrim whatever the zIndex.
            Popup(
                alignment = Alignment.Center,
                onDismissRequest = { onClickOutside() },
                properties = PopupProperties(
                    excludeFromSystemGesture = true
                )
            ) {
                Box(
                    modifier = Modifier
                        .width(verticalPadding.dp)
                        .height(horizontalPadding.dp)
                        .background(Color.White)
                        .clip(RoundedCornerShape(4.dp)),
                    contentAlignment = Alignment.Center
                ) {
                    // Content is centered inside the fixed-size box.
                    content()
                }
            }
        }
    }
}
