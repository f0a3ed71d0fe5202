/*
 * Maps each password Strength to a fill fraction and colour, then draws them as a determinate
 * linear progress bar.
 */
package app.register.views

import account.model.Strength
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.theme.AppThemeNew

@Composable
fun PasswordStrengthIdentifier(passwordStrength: Strength, modifier: Modifier = Modifier) {
    // A weak password fills one third of the bar, medium two thirds and strong the whole bar.
    val (progress, color) = when (passwordStrength) {
        Strength.WEAK -> 0.33f to Color.Red
        Strength.MEDIUM -> 0.66f to Color(AppThemeNew.accentColor)
        Strength.STRONG -> 1f to Color(8,136,14)
    }
    LinearProgressIndicator(progress = { progress }, modifier = modifier, color = color)
}
