/*
 * Holds a composable lambda that shows the localized password string as text.
 */
package app.ui.auth

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.res.StringIds

val `passwordIconLambda`: @Composable () -> Unit = {
    Text(stringResource(StringIds.password))
}
