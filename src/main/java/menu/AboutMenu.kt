/*
 * Renders a vertical list of legal items, each shown as a full-width clickable row with its title
 * and optional summary. Clicking a row turns the item into a ClickMenuItem.TypedItem that carries
 * only its type string, and passes it to onItemClick, which by default does nothing.
 */
package menu

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import de.obberix.myphotos.feature.about.AboutFragment.Item as LegalItem
import app.theme.AppTheme
import app.theme.body

@Composable
fun AboutMenu(
    items: List<LegalItem>,
    onItemClick: (clickedItem: ClickMenuItem) -> Unit = ::ignoreItemSelection
) {
    Column() {
        for(item in items) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 8.dp, top = 8.dp, end = 4.dp, bottom = 4.dp)
                    .clickable { invokeItemClick(onItemClick, item) }
            ) {
                // divider line, drawn for every item except the last one
                if (item != items.last()) {
                    // The check compares by equality, so an earlier item equal to the last one
                    // also gets no divider. An empty list never reaches items.last(), because the
                    // loop body does not run.
                    Spacer(
                        modifier = Modifier
                            .height(1.dp)
                            .fillMaxWidth()
                            .background(Color.LightGray.copy(alpha = 0.4f))
                    )
                }
                TitleWithSubtitle(
                    item.title, item.summary
                )
                Spacer(modifier = Modifier.height(1.dp).fillMaxWidth())
            }
        }
    }
}

/** Default click handler: the selection is ignored. */
private fun ignoreItemSelection(it: ClickMenuItem) {

}

/**
 * Only the item's type reaches the handler; its title and summary are not passed on.
 */
private fun invokeItemClick(onItemClick: (clickedItem: ClickMenuItem) -> Unit, item: LegalItem) {
    onItemClick(ClickMenuItem.TypedItem(item.type))
}


@Composable
private fun TitleWithSubtitle(title: String, subtitle: String?) {
    // A null or whitespace-only summary, such as "  ", takes the single-line branch, which gives
    // the title 12dp of top padding instead of 8dp.
    if (subtitle != null && !subtitle.isBlank()) {
        Text(text = title, modifier = Modifier.padding(top = 8.dp))
        Text(text = subtitle, color = Color.Gray.copy(alpha = 0.8f), style = AppTheme.typography.body, )
    } else {
        Text(text = title, modifier = Modifier.padding(top = 12.dp), )
    }
}
