/*
 * Provides composable lambdas that accept any value and draw nothing.
 */
package selectionview

import androidx.compose.runtime.Composable

object SelectionViewComposables {
    val emptyContent: @Composable (Any?) -> Unit = { _ ->  }
    val emptyListItem: @Composable (Any?) -> Unit = { _ -> }
}
