/*
 * Renders the dashboard tile for the last ordered product: a tappable preview image, the product
 * title set into a string resource, and a reorder button. Both taps report a DashboardAction
 * carrying productData.id through onAction, so the caller decides what navigation or reordering
 * follows. The composable keeps no state beyond its remembered click lambdas.
 */
package app.dashboard.lastordered

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.TextButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.auth.GlideImageParam
import app.ui.auth.GlideImageCompat
import app.res.ColorIds
import app.res.StringIds
import app.theme.AppTheme
import app.theme.dimens
import app.theme.spacing
import app.theme.spacingLarge
import app.theme.spacingSmall
import app.theme.title
import dashboard.compose.common.DashboardTile
import de.obberix.myphotos.feature.dashboard.DashboardAction
import de.obberix.myphotos.repository.dashboard.ProductData

@Composable
fun DashboardLastOrderedProduct(
  productData: ProductData,
  onAction: (DashboardAction) -> Unit = {}
) {
  DashboardTile(title = stringResource(StringIds.LAST_ORDERED)) {
    // Keyed on onAction and productData, so the same lambda is reused across recompositions and
    // rebuilt only when either key changes. This keeps the reported id in step with the product
    // currently shown.
    val onClick = remember(onAction, productData) {
      { onAction(DashboardAction.GoToProductClicked(productData.id)) }
    }
    // Uses the same keys as onClick; without productData as a key, a tap after the product changes
    // could still send the old id.
    val onReorderClick = remember(onAction, productData) {
      { onAction(DashboardAction.ReorderProductClicked(productData.id)) }
    }
    Column (verticalArrangement = Arrangement.Top, horizontalAlignment =
        Alignment.CenterHorizontally) {
      // The 300 dp height and full width fix the image box; fitCenter scales the preview inside it
      // and the surface colour shows in any space left over. The whole box is the tap target.
      GlideImageCompat(
        imageUri = productData.previewUri,
        param = GlideImageParam(fitCenter = true),
        modifier = Modifier.height(300.dp)
            .fillMaxWidth()
            .background(AppTheme.colors.surface)
            .clickable(onClick = onClick)
      )
      Spacer(Modifier.height(dimens.spacing))
      // Puts the product's title in place of "%s" and strips every double quote, so a resource
      // like "Order \"%s\" again" shows as "Order Calendar again".
      Text(
        modifier = Modifier.padding(horizontal = dimens.spacingSmall),
        // The resource carries a placeholder and quotes; the title takes the placeholder's place
        text = stringResource(StringIds.FAMILY_SHARE_RECEIVED_FROM)
            .replace("%s", productData.title)
            .replace("\"", ""),
        style = AppTheme.typography.title
      )
      Spacer(Modifier.height(dimens.spacing))
      // The padding is applied outside the button, so spacingLarge insets the tap area from the
      // tile edges rather than growing it.
      TextButton(
        modifier = Modifier.padding(horizontal = dimens.spacingLarge),
        onClick = onReorderClick
      ) {
        Text(
          text = stringResource(StringIds.REORDER),
          color = colorResource(ColorIds.WHITE),
          style = AppTheme.typography.button
        )
      }
    }
  }
}
