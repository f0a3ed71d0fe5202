/*
 * Holds one shared button-content lambda, run in the button's RowScope, that shows the localized
 * register text as the label.
 */
package app.register.views

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.res.StringIds

object RegisterButtonSingletons {

    val buttonLambda: @Composable RowScope.() -> Unit = {
        Text(stringResource(StringIds.register_)) // Button text
    }
}
