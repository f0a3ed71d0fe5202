/*
 * Loading placeholder: the two-pane layout with only a text label as its second pane.
 */
package app.faces.layout

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
fun FaceEditLoadingLayout() = DualViewLayout(
	secondPane = { Text(text = "Loading") }
)
