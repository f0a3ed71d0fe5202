package dashboard.compose.common

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.AppTheme
import app.theme.getDimens
import app.theme.medium
import app.theme.title

/**
 * The card every dashboard tile sits in: its title above the tile's content, at most 720 dp wide
 * like the other tiles.
 */
@Composable
fun DashboardTile(
    title: String,
    content: @Composable ColumnScope.() -> Unit,
) {
    Card(modifier = Modifier.padding(getDimens().medium).widthIn(max = 720.dp)) {
        Column {
            Text(
                text = title,
                modifier = Modifier.padding(getDimens().medium),
                style = AppTheme.typography.title
            )
            content()
        }
    }
}
