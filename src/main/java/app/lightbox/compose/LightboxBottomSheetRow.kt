/*
 * Builds the shared layout pieces for bottom-sheet rows. BottomSheetRow places an optional leading
 * icon before caller-supplied content, and BottomSheetTitleAndHint stacks a white title over a
 * light-gray hint. The other composables here pass the title-and-hint column as the row's content,
 * so the icon sits to the left of the text.
 */
package app.lightbox.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import app.theme.typography as Typography

/**
 * Generates a row with an optional image or vector on its left and given [rowContent] on its right.
 */
@Composable
fun BottomSheetRow(
    modifier: Modifier = Modifier,
    imageVector: ImageVector? = null,
    painter: Painter? = null,
    rowContent: @Composable RowScope.() -> Unit
) {
    // Children are top-aligned, but the icon overrides this with its own vertical centering, while
    // rowContent stays at the top unless it aligns itself.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // imageVector wins when both are given and is tinted white. With neither, no leading slot
        // is drawn and rowContent starts at the row's left edge.
        if (imageVector != null) {
            // Padding comes before size in the chain, so the 24dp icon sits inside a 72dp by 72dp
            // slot (24 + 24 + 24).
            Icon(
                imageVector = imageVector,
                contentDescription = null,
                modifier = Modifier
                    .padding(24.dp)
                    .size(24.dp)
                    .align(Alignment.CenterVertically),
                tint = Color.White
            )
        } else if (painter != null) {
            // Painter images get no tint and keep their own colors.
            Image(
                painter = painter,
                contentDescription = null,
                modifier = Modifier
                    .padding(24.dp)
                    .size(24.dp)
                    .align(Alignment.CenterVertically)
            )
        }
        rowContent()
    }
}

/**
 * Generates a left aligned [title] and [hint].
 */
@Composable
fun BottomSheetTitleAndHint(title: String, hint: String, modifier: Modifier = Modifier) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // This 1dp bottom padding is the only spacing between the title and the hint.
        Text(
            text = title,
            modifier = Modifier
                .padding(bottom = 1.dp),
            color = Color.White,
            style = Typography.subtitle1
        )
        Text(
            text = hint,
            color = Color.LightGray,
            style = Typography.body1
        )
    }
}
