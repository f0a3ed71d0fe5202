/*
 * Wraps caller content in a black page-viewing screen with a bottom bar of four page-navigation
 * buttons and a close box drawn over the content. Each tap is reported as a PageAction through
 * onEvent. The composable keeps no page state of its own: the caller decides which buttons are
 * active through ControlsState. The bottom bar and close box are drawn only while enabled is
 * false. Icons are tinted white when active and gray when not.
 */
package app.res

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.BottomAppBar
import androidx.compose.material.Scaffold
import androidx.compose.material.ScaffoldState
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.zIndex

/**
 * With the defaults, all four navigation buttons are inactive and the controls are shown, so only
 * content has to be passed.
 */
@Composable
fun Controls(
    state: ControlsState = ControlsState(
        nextButton = false,
        previousButton = false,
        firstPageButton = false,
        lastPageButton = false
    ),
    enabled: Boolean = false,
    onEvent: (PageAction) -> Unit = {},
    content: @Composable ColumnScope.() -> Unit,
) {
    // Remembered so the same scaffold state survives recomposition instead of being recreated on
    // each pass.
    val scaffoldState: ScaffoldState = rememberScaffoldState()

    Scaffold(
        scaffoldState = scaffoldState,
        bottomBar = {
            if (!enabled) {
                // When enabled is true this lambda emits nothing, so the screen shows no
                // navigation bar at all.
                BottomAppBar(backgroundColor = Color.Black) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Left to right the order is first, previous, next, last. Each button's
                        // active flag comes from its own ControlsState field, and an inactive
                        // button ignores taps and is tinted gray.
                        IconButton(
                            onClick = { onEvent(PageAction.First) },
                            enabled = state.firstPageButton,
                            icon = R.drawable.ic_button_first_page
                        )

                        IconButton(
                            onClick = { onEvent(PageAction.Previous) },
                            enabled = state.previousButton,
                            icon = R.drawable.ic_button_previous
                        )

                        IconButton(
                            onClick = { onEvent(PageAction.Next) },
                            enabled = state.nextButton,
                            icon = R.drawable.ic_button_next
                        )

                        IconButton(
                            onClick = { onEvent(PageAction.Last) },
                            enabled = state.lastPageButton,
                            icon = R.drawable.ic_button_last_page
                        )
                    }
                }
            }
        },
    ) { innerPadding ->
        if (!enabled) {
            // Clickable button box drawn above the page content
            Box(
                modifier = Modifier
                    .background(Color.Black)
                    .zIndex(100f)
                    .clickable { onEvent(PageAction.Back) }
            ) {
                // Both the box and this button send PageAction.Back, so a tap on either closes.
                IconButton(
                    onClick = { onEvent(PageAction.Back) },
                    enabled = true,
                    icon = R.drawable.ic_button_close
                )
            }
        }
        // The Scaffold's bottom padding keeps the content from sliding under the bottom bar. The
        // close box stays above this column because of its zIndex of 100.
        Column(
            modifier = Modifier
                .padding(bottom = innerPadding.calculateBottomPadding())
                .background(Color.Black)
        ) {
            // Caller content is laid out in this full-width column, centered both vertically and
            // horizontally.
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                content()
            }
        }
    }
}

/**
 * Public entry to the tint rule, so a call like iconColor(true) gives a white tint and
 * iconColor(false) gives a gray one.
 */
fun iconColor(isEnabled: Boolean): ColorFilter {
    return iconColorFor(isEnabled)
}

private fun iconColorFor(isEnabled: Boolean): ColorFilter {
    return if (isEnabled) ColorFilter.tint(Color.White) else {
        ColorFilter.tint(Color.Gray)
    }
}

@Composable
fun IconButton(
    onClick: () -> Unit = {},
    enabled: Boolean,
    icon: Int,
) {
    // The Material button handles taps and the enabled check, while the Image tint follows the
    // same flag so the icon's look matches whether it can be tapped.
    androidx.compose.material.IconButton(onClick = onClick, enabled = enabled) {
        Image(
            painter = painterResource(icon),
            contentDescription = "",
            colorFilter = iconColor(enabled)
        )
    }
}
