/*
 * Supplies the row content for the accept-declaration button: a Text showing a localized string
 * resource.
 */
package dradarex

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.res.StringIds

object AcceptDeclarationComposables {

    // Label of the button on the accept-declaration screen
    val content: @Composable RowScope.() -> Unit = {
        Text(stringResource(StringIds.accept_declaration_button))
    }
}
