package app.ui.components

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.AppTheme

/**
 * One box of a PIN entry: the digit it holds (or [mask] in its place), empty while unfilled; the
 * box to fill next has a border in the primary colour.
 */
@Composable
fun PinDigitBox(modifier: Modifier, digit: Char?, isNext: Boolean, mask: String?) {
    Box(
        modifier = if (isNext) modifier.border(2.dp, AppTheme.colors.primary, MaterialTheme.shapes.small) else modifier,
        contentAlignment = Alignment.Center,
    ) {
        if (digit != null) Text(mask ?: digit.toString(), style = AppTheme.typography.h2)
    }
}
