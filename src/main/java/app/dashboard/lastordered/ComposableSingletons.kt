/*
 * Holds two shared composable lambdas. One renders the last-ordered tile inside AppTheme with
 * sample product data. The other draws the white reorder label for a row-scoped button slot.
 */
package app.dashboard.lastordered

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import app.res.ColorIds
import app.res.StringIds
import app.theme.AppTheme
import de.obberix.myphotos.repository.dashboard.ProductData

internal object ComposableSingletons {
  /**
   * The sample product has an empty id and preview URI, and onAction keeps its no-op default, so
   * taps here do nothing.
   */
  val previewContent: @Composable () -> Unit = 
    @Composable {
      AppTheme (
          ) {
        DashboardLastOrderedProduct (
            productData = ProductData (
                id = "",
                        title = "Test Title",
                        previewUri = "",
                    ),
                ) 
      }
    }

  /**
   * Declared with a RowScope receiver so it can be passed straight to a button's content slot.
   */
  val reorderButtonContent: @Composable RowScope.() -> Unit = 
    @Composable {
      Text (
          text = stringResource(StringIds.REORDER), style =
          AppTheme.typography.button, color = colorResource(ColorIds.WHITE),
                ) 
    }
}
