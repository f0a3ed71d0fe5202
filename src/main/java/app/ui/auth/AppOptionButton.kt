/*
 * Draws a fixed 80 by 100 dp tappable tile with an icon and a label side by side on the theme's
 * button background. A tap anywhere on the tile calls onAction.
 */
package app.ui.auth

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.theme.AppTheme
import app.theme.buttonBackground
import app.ui.theme.textStyles

/**
 * icon is a drawable resource id passed straight to painterResource, so it must name a drawable
 * the painter can load.
 */
@Composable
fun AppOptionButton(
    modifier: Modifier = Modifier,
    text: String,
    icon: Int,
    onAction: () -> Unit
) {
    // The clip comes before clickable, so the touch ripple is cut to the 6 dp rounded corners. The
    // inner Row's background sits inside this clip, so its corners are rounded too.
    Box(
        modifier = modifier
            .width(80.dp)
            .height(100.dp)
            .clip(RoundedCornerShape(6.dp))
            .clickable {
                onAction()
            },
        contentAlignment = Alignment.Center
    ) {
        Row(
            modifier = Modifier
                .background(AppTheme.colors.buttonBackground)
                .fillMaxSize(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // contentDescription is null, so the icon is treated as decorative and the Text next
            // to it carries the meaning. The icon takes 40 dp of the 80 dp width: 30 dp of size
            // plus 5 dp of padding on each side.
            Icon(
                painter = painterResource(icon),
                contentDescription = null,
                modifier = Modifier
                    .padding(horizontal = 5.dp)
                    .size(30.dp)
            )
            Spacer(modifier = Modifier.width(2.dp))
            // Row measures its children in order, so the label gets only what is left. That is 80
            // − 40 − 2 = 38 dp, and longer labels wrap inside that width.
            Text(
                text = text,
                textAlign = TextAlign.Center,
                style = textStyles.optionLabel
            )
        }
    }
}
