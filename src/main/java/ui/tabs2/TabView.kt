/*
 * Draws a scrollable tab row built from key and title pairs, with the selected tab's content below
 * it. The selection is held in remembered local state that starts at initialTab. Clicking a tab
 * updates that state and reports the tab's key through onClick, while tabsContent is handed the
 * tab's index.
 */
package ui.tabs2

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ScrollableTabRow
import androidx.compose.material.Tab
import androidx.compose.material.TabRowDefaults
import androidx.compose.material.TabRowDefaults.tabIndicatorOffset
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.theme.AppTheme
import app.theme.accent
import app.theme.label

@Composable
public fun renderTabsView(
    tabKeysAndTitles: List<Pair<String, String>>,
    initialTab:Int,
    onClick: (String) -> Unit,
    tabsContent: @Composable (Int) -> Unit,
) {

    // This state is remembered once, so a later change to initialTab does not move the selection.
    // initialTab must be a valid index, since the indicator looks up tabPositions by this value.
    val selectedTab = remember { mutableStateOf(initialTab) }


    Column(modifier = Modifier.padding(top = 10.dp)) {
        ScrollableTabRow(
            selectedTabIndex = selectedTab.value,
            modifier = Modifier.fillMaxWidth(),
            backgroundColor = Color.Transparent,
            contentColor = Color.Black,
            edgePadding = 0.dp,
            indicator = { tabPositions ->
                TabRowDefaults.Indicator(
                    modifier = Modifier.tabIndicatorOffset(tabPositions[selectedTab.value]),
                    height = TabRowDefaults.IndicatorHeight * 1.5f,
                    color = AppTheme.colors.accent
                )
            }
        ) {
            // The tab index is the pair's list position; the pair's first value is the key passed
            // to onClick and its second value is the shown title.
            tabKeysAndTitles.forEachIndexed { index, title ->
                Tab(
                    selected = selectedTab.value == index,
                    onClick = {
                        selectedTab.value = index
                        onClick(title.first)
                    },
                    text = {
                        Text(
                            text = title.second,
                            style = AppTheme.typography.label,
                        )
                    },
                )
            }
        }

        // This gets the index rather than the key, so the caller maps it back to its own list.
        tabsContent(selectedTab.value)
    }

}
