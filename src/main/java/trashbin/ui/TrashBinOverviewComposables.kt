/*
 * Holds two Compose pieces for the trash bin overview: overviewContent takes an Int and draws
 * nothing, and overviewButton writes the button's label text in the theme's subtitle style.
 */
package trashbin.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import app.res.StringIds
import app.theme.AppTheme
import androidx.compose.runtime.Composable

internal object TrashBinOverviewComposables {

    val overviewContent = @Composable { _: Int -> }

    /**
     * Declared with a RowScope receiver, so it can only be invoked from inside a Row-like scope
     * such as a button's content slot.
     */
    val overviewButton: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(StringIds.trash_bin_overview_button),
            fontWeight = FontWeight.W400,
            style = AppTheme.typography.subtitle1
        )
    }
}
