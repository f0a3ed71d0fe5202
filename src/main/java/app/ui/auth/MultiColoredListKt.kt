/*
 * Renders a list of TableColumn values as stacked horizontal strips, one per column. Each strip
 * has the header cell first, then one cell per content string, with cell backgrounds alternating
 * between evenColor and oddColor. The outer Column scrolls horizontally, so strips wider than the
 * screen stay reachable. All header and content cells share one padding so their text lines up.
 */
package app.ui.auth

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.AppTheme
import app.theme.body

@Composable
fun MultiColoredTable(
    list: List<TableColumn>,
    evenColor: Color = Color.LightGray.copy(alpha = 0.3f),
    oddColor: Color = Color.Transparent
) {
    // horizontalScroll gives the children unbounded width, so a strip grows with its cell count
    // instead of being squeezed.
    Column(
        modifier = Modifier
            .padding(horizontal = 10.dp)
            .horizontalScroll(rememberScrollState())
    ) {
        // The list is captured again whenever a different list is passed in.
        val columns = remember(list) { list }
        columns.forEach { column ->
            MultiColoredTableRow(column, evenColor, oddColor)
        }
    }
}

// Emits one cell per content entry, alternating the background color.
@Composable
private fun MultiColoredTableColumn(
    contentList: TableColumn,
    evenColor: Color,
    oddColor: Color,
    padding: PaddingValues
) {
    // The parameter holds a whole TableColumn, and this iterates its strings. An empty contentList
    // leaves only the header in the strip.
    contentList.contentList.forEachIndexed { index, content ->
        Column(
            modifier = Modifier
                .fillMaxHeight()
                .background(if (index.isEven()) evenColor else oddColor)
                .padding(padding)
        ) {
            Text(
                text = content,
                style = AppTheme.typography.body
            )
        }
    }
}

@Composable
private fun MultiColoredTableHeaderItem(
    column: TableColumn,
    padding: PaddingValues
) {
    // The header cell gets no background, so it never takes part in the alternating colors.
    Column(
        modifier = Modifier
            .fillMaxHeight()
            .padding(padding)
    ) {
        Text(
            text = column.header,
            fontSize = 14.sp,
            fontWeight = FontWeight.SemiBold
        )
    }
}

// A table column is laid out horizontally: its header followed by its cells.
@Composable
private fun MultiColoredTableRow(
    column: TableColumn,
    evenColor: Color,
    oddColor: Color
) {
    // One PaddingValues is built per strip and handed to both the header and the content cells, so
    // every cell in a strip has the same insets.
    val padding = PaddingValues(
        start = 6.dp,
        top = 10.dp,
        end = 15.dp,
        bottom = 10.dp
    )
    // IntrinsicSize.Max sizes the strip to its tallest cell. The children's fillMaxHeight then
    // stretch every background to that height even when one cell's text wraps.
    Row(
        modifier = Modifier
            .height(IntrinsicSize.Max)
    ) {
        MultiColoredTableHeaderItem(
            column = column,
            padding = padding
        )
        MultiColoredTableColumn(
            contentList = column,
            evenColor = evenColor,
            oddColor = oddColor,
            padding = padding
        )
    }
}
