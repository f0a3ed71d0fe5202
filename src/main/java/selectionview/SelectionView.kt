package selectionview

import app.res.DrawableIds
import app.theme.AppTheme
import app.theme.body
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.layout.heightIn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/**
 * Un afișaj pentru selecția elementelor unei liste.
 *
 * Acest compozabil afișează elementele ca o grilă fără derulare proprie,
 * iar pentru liste goale afișează un mesaj.
 *
 * @param T              tipul de element al listei
 * @param C              tipul listei
 * @param noItemsText    textul afișat dacă lista este goală
 * @param itemSize       înălțimea unui element, folosită pentru înălțimea maximă a grilei
 * @param listItem       metoda de afișare a fiecărui element
 */

@Composable
fun <T, C: List<T>> SelectionGridView(
    list: C,
    noItemsText: String = "",
    itemSize: Float,
    listItem: @Composable (T) -> Unit = {}
) {
    Column(
        modifier = Modifier
                .padding(bottom = 18.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // An empty list shows the message instead of the grid, so the grid never gets a zero
        // height cap.
        if (list.isNotEmpty()) {
            // Grid scrolling is off, so every row must fit under the height cap; the cap assumes
            // one item per row.
            LazyVerticalGrid(
                columns = GridCells.Adaptive(190.dp),
                modifier = Modifier.heightIn(max = (list.size.toFloat() * itemSize).dp),
                userScrollEnabled = false
            ) {
                // Items are looked up by index, so the list must not change size during
                // composition.
                items(list.size) { index ->
                    listItem(list[index])
                }
            }
        } else {
            // With the default noItemsText, an empty list shows empty padded text.
            EmptyListView(noItemsText)
        }
    }
}

/**
 * Afișează un mesaj pentru lista goală
 */

@Composable
private fun EmptyListView(noItemsText: String) {
    Text(
        text = noItemsText,
        modifier = Modifier
            .padding(16.dp),
        textAlign = TextAlign.Center,
        style = AppTheme.typography.body
    )
}

/**
 * Shows a fixed 28dp selected or unselected icon; the caller's modifier is applied before the
 * size.
 */
@Composable
fun SelectionIndicator(
    isSelected: Boolean,
    modifier: Modifier = Modifier
) {
    // Both branches call painterResource, so the resource read stays in composition either way.
    val painter = if (isSelected) {
        painterResource(DrawableIds.selectedIndicator)
    } else {
        painterResource(DrawableIds.unselectedIndicator)
    }
    // The indicator is decorative, so it has no content description.
    Image(
        painter = painter,
        contentDescription = null,
        modifier = modifier.size(28.dp)
    )
}
