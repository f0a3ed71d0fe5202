/*
 * Holds the empty default slot lambdas that DualViewLayout uses when a caller omits a pane.
 */
package app.faces.layout

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

internal object DualViewLayoutSingletons {
    val lambda1: @Composable BoxScope.() -> Unit = @Composable {  }
    val lambda2: @Composable BoxScope.() -> Unit = @Composable {  }
}
