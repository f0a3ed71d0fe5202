/*
 * Lays out a full-screen black column whose two caller-supplied Box-scoped slots split the height,
 * with the lower slot optional and styled as a white sheet.
 */
package app.faces.layout

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Stacks two panes vertically on black; without showSecondPane only the first pane shows and takes
 * all the height.
 */
@Composable
fun DualViewLayout(
    showSecondPane: Boolean = true,
    firstPane: @Composable BoxScope.() -> Unit = DualViewLayoutSingletons.lambda1,
    secondPane: @Composable BoxScope.() -> Unit = DualViewLayoutSingletons.lambda2
) {
    // Both boxes use weight(1f), so with both shown each gets an equal share: an 800 dp tall
    // column gives each pane 400 dp.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black)
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .background(Color.Black)
        ) {
            firstPane()
        }
        // When false, no second box is composed at all, so secondPane is never called.
        if (showSecondPane) {
            // Clip comes before background, so the white fill follows the 16 dp rounded top
            // corners; animateContentSize animates this box's size when its content changes.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .clip(RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
                    .background(Color.White)
                    .animateContentSize()
            ) {
                secondPane()
            }
        }
    }
}
