/*
 * Holds a reusable row-scoped composable lambda that fills a button with the localized news label,
 * drawn at 18 sp, so several buttons can share the same content.
 */
package news

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import app.res.StringIds

object NewsComposables {

    val buttonContent: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(StringIds.newsButtonText), fontSize = 18.sp)
    }
}
