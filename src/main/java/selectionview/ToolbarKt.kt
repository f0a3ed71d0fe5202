/*
 * Draws two 56dp top bars in Compose. The first is a selection toolbar with a close icon, a
 * pluralized count of the selected ids and optional delete and recover icons. The second is a
 * title bar with a back arrow on the theme's top-bar colour. Each bar is a Box whose children are
 * placed by alignment: the start icon at CenterStart, the text centred or offset, and the action
 * icons at CenterEnd. The selection actions arrive as (key, callback) pairs; hasAction decides
 * whether each icon is drawn and findAction supplies its click handler, both matching fixed key
 * strings.
 */
package selectionview

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.res.DrawableIds
import app.res.ResIdsGroupSeven
import app.theme.AppTheme
import app.theme.iconTint
import app.theme.toolbarText
import app.theme.topBarBackground
import app.ui.auth.clickableWithoutAnimation
import app.ui.auth.getPluralString
import app.ui.auth.shadow

/**
 * Only the size of selectedIds is read, so the count text depends on how many ids there are and
 * not on their values. Actions whose keys are not the delete or recover keys are ignored.
 */
@Composable
fun Toolbar(

        selectedIds: List<String>,
        selectionViewActions: List<Pair<String, () -> Unit>>,
        onCloseClick: () -> Unit,

        ) {
    Box(
            modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp)
                    .shadow()
                    .background(Color.White)
                    .padding(start = 10.dp, end = 10.dp),
            contentAlignment = Alignment.TopStart
    ) {
        // The selection count is passed as the quantity, so three selected ids give a quantity of
        // 3 for the plural lookup.
        val selectionCountText = getPluralString(
                ResIdsGroupSeven.selectedItems,
                selectedIds.size,
                "%s"
        )
        CloseToolbarButton(
                onClick = { onCloseClick() },
                modifier = Modifier
                        .align(Alignment.CenterStart)
                        .padding(start = 5.dp)
        )
        CenterText(
                text = selectionCountText,
                fontWeight = FontWeight.Bold,
                textStyle = AppTheme.typography.toolbarText(),
                color = Color.Black,
                modifier = Modifier.align(Alignment.Center),
        )
        ToolbarActions(
                selectionViewActions,
                modifier = Modifier.align(Alignment.CenterEnd)
        )
    }
}

@Composable
private fun ToolbarActions(
        actions: List<Pair<String, () -> Unit>>,
        modifier: Modifier,
) {
    Row(
            modifier = modifier,
    ) {
        // Visibility and handler both come from the same key lookup, so when the key is absent the
        // button is not drawn. The empty lambda fallback is then never clicked and only fills the
        // non-null parameter.
        DeleteSelectionButton(
                visible = actions.hasAction("ACTION_DELETE_SELECTION"),
                onClick = actions.findAction("ACTION_DELETE_SELECTION") ?: {},
                modifier = Modifier.padding(start = 10.dp),
        )

        // Row order is fixed here: delete is always left of recover, whatever order the pairs have
        // in the list.
        RecoverSelectionButton(
                visible = actions.hasAction("ACTION_RECOVER_SELECTION"),
                onClick = actions.findAction("ACTION_RECOVER_SELECTION") ?: {},
                modifier = Modifier.padding(start = 10.dp),
        )
    }
}

@Composable
fun TopBar(
        text: String,
        onClick: () -> Unit
) {
    Box(
            modifier = Modifier.fillMaxWidth()
                    .height(56.dp)
                    .shadow()
                    .background(AppTheme.colors.topBarBackground())
                    .padding(start = 10.dp, end = 10.dp),
            contentAlignment = Alignment.TopStart
    ) {
        // The padding is applied after size, so it is carved out of the 29dp box. That leaves the
        // 26dp icon at most 24dp of width and 28dp of height.
        NavigateBackButton(
                onClick = { onClick() },
                modifier = Modifier
                        .align(Alignment.CenterStart)
                        .size(29.dp)
                        .padding(start = 5.dp, top = 1.dp)
        )
        // The title is start-aligned rather than centred. The 62dp padding plus the Box's 10dp
        // start padding puts the text 72dp from the bar's left edge, clear of the back arrow.
        CenterText(
                text = text,
                fontWeight = FontWeight.Medium,
                textStyle = AppTheme.typography.toolbarText(),
                color = Color.White,
                modifier = Modifier
                        .align(Alignment.CenterStart)
                        .padding(start = 62.dp),
        )
    }
}

@Composable
private fun DeleteSelectionButton(
        visible: Boolean,
        onClick: () -> Unit,
        modifier: Modifier,
) {
    // When visible is false nothing is emitted, so the Row gets no slot and no 10dp start padding
    // for this button.
    if (visible) ActionButton(
            painterResource(DrawableIds.delete),
            null,
            ColorFilter.tint(
                    AppTheme.colors.iconTint()
            ),
            { onClick() },
            modifier,
    )
}

@Composable
private fun NavigateBackButton(
        onClick: () -> Unit,
        modifier: Modifier,
) {
    ActionButton(
            painterResource(DrawableIds.navigateBack),
            null,
            ColorFilter.tint(
                    Color.White
            ),
            { onClick() },
            modifier,
    )
}

@Composable
private fun RecoverSelectionButton(
        visible: Boolean,
        onClick: () -> Unit,
        modifier: Modifier,
) {
    if (visible) ActionButton(
            painterResource(DrawableIds.recover),
            null,
            ColorFilter.tint(
                    AppTheme.colors.iconTint()
            ),
            { onClick() },
            modifier,
    )
}

/**
 * All callers pass a null description and their own tint, so the defaults are never used here. The
 * caller's modifier, including any padding, goes on the wrapping Column. Only the 26dp image
 * itself reacts to clicks, not the padded area around it.
 */
@Composable
private fun ActionButton(
        icon: Painter,
        contentDescription: String? = null,
        tint: ColorFilter = ColorFilter.tint(Color.Black),
        onClick: () -> Unit,
        modifier: Modifier,
) {
    Column(
            modifier = modifier
    ) {
        Image(
                painter = icon,
                contentDescription = contentDescription,
                modifier = Modifier
                        .size(26.dp)
                        .clickableWithoutAnimation { onClick() },
                colorFilter = tint
        )
    }
}

@Composable
private fun CloseToolbarButton(
        onClick: () -> Unit,
        modifier: Modifier,
) {
    // Unlike the delete and recover icons, the close icon uses a fixed colour instead of the
    // theme's icon tint.
    ActionButton(
            painterResource(DrawableIds.close),
            null,
            ColorFilter.tint(
                    Color(0xFF484848)
            ),
            { onClick() },
            modifier,
    )
}

@Composable
private fun CenterText(
        text: String,
        fontWeight: FontWeight,
        textStyle: TextStyle,
        color: Color,
        modifier: Modifier,
) {
    Column(
            modifier = modifier
    ) {
        // The weight and colour passed in are applied on top of the style, so the same toolbar
        // style gives bold black text in the selection bar and medium white text in the title bar.
        Text(
                text = text,
                color = color,
                fontWeight = fontWeight,
                style = textStyle
        )
    }
}

/**
 * Scans the whole list with no early exit and returns true if any pair has the key. An empty list
 * gives false, which hides the button.
 */
private fun List<Pair<String, () -> Unit>>.hasAction(actionKey: String): Boolean {
    var found = false
    for (pair in this) {
        if (pair.first == actionKey) {
            found = true
        }
    }
    return found
}

// Returns the callback registered for the key, or null when the action is not offered.
private fun List<Pair<String, () -> Unit>>.findAction(actionKey: String): (() -> Unit)? {
    // Scans in list order, so with duplicate keys the first pair's callback wins, while hasAction
    // only needs some match.
    for (pair in this) {
        if (pair.first == actionKey) {
            return pair.second
        }
    }
    return null
}
