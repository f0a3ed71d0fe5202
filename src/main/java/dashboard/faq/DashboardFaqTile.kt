/*
 * Renders a dashboard tile with an FAQ heading above an accordion list of question and answer
 * rows. ExpandableFaqColumn keeps a saveable FaqColumnState holding the entries and the id of the
 * open entry. For each entry it works out the expanded flag, copies the entry with that flag and
 * passes it down with a toggle callback. ExpandableFaqEntry draws the question row and the
 * rotating arrow, and adds the answer only when expanded. A click calls back with the entry's id
 * and current flag, and the column swaps in a new state, which recomposes the list.
 */
package dashboard.faq

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ContentAlpha
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.res.DrawableIds
import app.res.StringIds
import app.theme.AppTheme
import app.theme.getDimens
import app.theme.iconTint
import app.theme.medium
import dashboard.compose.common.DashboardTile

@Composable
internal fun DashboardFaqTile() = DashboardTile(title = stringResource(id = StringIds.DashboardFaqHeader)) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            stringResource(id = StringIds.FaqHeader),
            modifier = Modifier.padding(start = getDimens().medium, top = 0.dp, end = getDimens().medium, bottom = getDimens().medium),
            style = MaterialTheme.typography.h6,
        )
        ExpandableFaqColumn()
    }
}

@Composable
private fun ExpandableFaqColumn() {
    // rememberSaveable keeps this across recreation by parcelling FaqColumnState; the first state
    // has expandedEntryId left at its null default, so every entry starts collapsed.
    var columnState by rememberSaveable { mutableStateOf(FaqColumnState(faqEntries)) }

    for (entry in columnState.entries) {
        // A null expandedEntryId makes this false for every entry.
        val isExpanded = columnState.expandedEntryId?.let { it == entry.id } ?: false
        // The divider is drawn above each entry, so there is one before the first row and none
        // after the last.
        Divider(color = Color.Gray.copy(alpha = 0.2f), thickness = 3.dp)
        // The expanded flag is not kept per entry in the state; it is rebuilt on each composition
        // from expandedEntryId.
        val expandableFaqEntry = entry.copy(isExpanded = isExpanded)
        // At most one entry is expanded; toggling the expanded entry collapses it
        val toggleState: (Int, Boolean) -> Unit = { questionResId: Int, currentlyExpanded: Boolean ->
            columnState = columnState.copy(expandedEntryId = if (currentlyExpanded) null else questionResId)
        }
        // For example, tapping a collapsed entry with id 3 sets expandedEntryId to 3, which
        // collapses any other open entry; tapping it again passes true and sets the id back to
        // null.
        ExpandableFaqEntry(expandableFaqEntry, toggleState)
    }
}

@Composable
internal fun ExpandableFaqEntry(entryState: FaqEntry, toggleState: (questionResId: Int, currentlyExpanded: Boolean) -> Unit) {
    // The arrow turns to 180 degrees while expanded and back to 0 when collapsed, animating
    // between the two.
    val rotationState by animateFloatAsState(targetValue = if (entryState.isExpanded) 180f else 0f)

    // animateContentSize smooths the height change when the answer text is added or removed, over
    // 300 ms at a constant rate.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .animateContentSize(animationSpec = tween(300, easing = LinearEasing)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .clickable {
                    // The row and the arrow button send the same arguments, so either one toggles
                    // the entry.
                    toggleState(entryState.id, entryState.isExpanded)
                }
                .padding(getDimens().medium),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // With weights 6 and 1, the question takes six sevenths of the row's width and the
            // arrow takes the rest.
            Text(
                stringResource(entryState.questionResId),
                modifier = Modifier.weight(6f),
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.subtitle1,
            )
            IconButton(
                {
                    toggleState(entryState.id, entryState.isExpanded)
                },
                modifier = Modifier
                    .alpha(ContentAlpha.medium)
                    .weight(1f) // Need to fill the space between text
                    .rotate(rotationState)
            ) {
                Icon(
                    painterResource(id = DrawableIds.DownArrow),
                    "Drop-Down Arrow",
                    tint = AppTheme.colors.iconTint
                )
            }
        }
        // The answer is composed only while expanded, which is the size change animateContentSize
        // animates.
        if (entryState.isExpanded) {
            Text(
                stringResource(entryState.answerResId),
                modifier = Modifier.padding(start = getDimens().medium, top = 0.dp, end = getDimens().medium, bottom = getDimens().medium),
                style = MaterialTheme.typography.body1,
            )
        }
    }
}

/**
 * List order sets display order for a fresh state; a restored state takes its entries from the
 * saved parcel instead.
 */
private val faqEntries = listOf(
    FaqEntry(StringIds.FaqQ1, StringIds.FaqA1),
    FaqEntry(StringIds.FaqQ2, StringIds.FaqA2),
    FaqEntry(StringIds.FaqQ3, StringIds.FaqA3),
    FaqEntry(StringIds.FaqQ4, StringIds.FaqA4),
    FaqEntry(StringIds.FaqQ5, StringIds.FaqA5),
)
