/*
 * Holds two composable content lambdas as single object-level values, so each is built once and
 * reused: a button label and a list header, each taking its text from a string resource and its
 * styling from the app theme.
 */
package account.storage

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import app.res.R
import app.theme.AppTheme
import app.theme.AppThemeNew
import app.theme.heading
import app.theme.medium

internal object ComposableSingletons {
    val outlinedButtonContent: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.storage_button),
            fontWeight = FontWeight.Normal,
            style = AppTheme.typography.button
        )
    }
    /**
     * Receiver is LazyItemScope, so it fits a lazy list item slot; it draws gray heading-style
     * text padded by the theme's medium spacing.
     */
    val itemContent: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = stringResource(R.string.storage_header),
            modifier = Modifier.padding(AppThemeNew.spacing.medium),
            color = Color.Gray,
            style = AppTheme.typography.heading
        )
    }
}
