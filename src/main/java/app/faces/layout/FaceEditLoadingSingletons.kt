/*
 * Holds reusable composable lambdas: a centered progress spinner for a Box-scoped pane, and
 * FaceEditLoadingLayout called with no arguments.
 */
package app.faces.layout

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

internal object FaceEditLoadingSingletons {
    /**
     * Modifier.align comes from BoxScope, so this lambda fits only Box-scoped slots such as
     * DualViewLayout panes.
     */
    val lambda1: @Composable BoxScope.() -> Unit = @Composable { CircularProgressIndicator(Modifier.align(Alignment.Center)) }
    val lambda2: @Composable () -> Unit = @Composable { FaceEditLoadingLayout() }
}
