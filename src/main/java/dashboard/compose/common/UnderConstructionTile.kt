/*
 * Draws a placeholder card that marks a feature as unfinished. It shows a warning header, the
 * caller's title, and the caller's text in a dark monospace block. Content flows top to bottom
 * inside a Surface capped at 720 dp wide, with the theme padding applied both outside and inside
 * it. The header label and the colors are fixed; only title and text vary.
 */
package dashboard.compose.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Warning
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.AppTheme
import app.theme.getDimens
import app.theme.body
import app.theme.padding
import app.theme.spacing

@Composable
fun UnderConstructionTile(
    title :String,
    text :String
) {

    // Padding comes before widthIn, so the outer padding sits outside the surface and the 720 dp
    // cap applies to the surface itself.
    Surface(
        modifier = Modifier
            .padding(getDimens().padding)
            .widthIn(max = 720.dp)
    ) Surface@{
        Column(
            modifier = Modifier
                .padding(getDimens().padding)
            ,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) Column@{
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) Row@{
                // align(CenterVertically) overrides the row's Top alignment for the icon only,
                // centering it against the label.
                Icon(
                    imageVector = Icons.Default.Warning,
                    contentDescription = "Under Construction",
                    modifier = Modifier
                        .size(18.dp)
                        .align(Alignment.CenterVertically),
                    tint = Color.DarkGray
                )
                // size sets both width and height; in this row the width is the gap between icon
                // and label.
                Spacer(
                    modifier = Modifier
                        .size(getDimens().spacing),
                )
                Text(
                    text = "UNDER CONSTRUCTION",
                    color = Color.DarkGray,
                    fontSize = 18.sp
                )
            }
            // Each Spacer in the column adds a vertical gap of the theme spacing between sections.
            Spacer(
                modifier = Modifier
                    .size(getDimens().spacing),
            )
            Text(
                text = title,
                color = Color.DarkGray,
                style = AppTheme.typography.body
            )
            Spacer(
                modifier = Modifier
                    .size(getDimens().spacing),
            )
            // Clipping to 4 dp corners before the background rounds the fill, and the padding then
            // insets the text by the theme spacing.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(4.dp))
                    .background(Color.DarkGray)
                    .padding(getDimens().spacing),
                contentAlignment = Alignment.TopStart

            ) Box@ {
                // Long text wraps within the box width, since neither maxLines nor overflow is
                // set.
                Text(
                    text = text,
                    color = Color.White,
                    fontSize = 9.sp,
                    fontFamily = FontFamily.Monospace
                )
            }
        }
    }
}
