/*
 * Supplies a composable lambda that draws the outlined Edit icon with no content description, for
 * use as an icon slot.
 */
package app.share.compose

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Edit
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

object ShareOptionsComposables {
    val optionsLambda: @Composable () -> Unit =
        @Composable {
            Icon(
                Icons.Outlined.Edit,
                contentDescription = null
            )
        }
}
