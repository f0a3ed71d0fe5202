/*
 * Builds the bodies of the trash-bin confirmation dialogs in Compose: one for emptying the whole
 * bin, one for deleting a selection and one for restoring a selection. Each dialog collects a
 * StateFlow as Compose state, so it recomposes when the counts change. It then renders a message,
 * a bullet list of per-category counts and a tappable icon-and-label row that calls the supplied
 * lambda. The two bullet-list composables differ only in the state type they read. Both delete
 * dialogs add a bold warning line that the restore dialog leaves out.
 */
package de.obberix.myphotos.feature.account.trashBin

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.ParagraphStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextIndent
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.flow.StateFlow
import app.res.DrawableIds
import app.res.ResIdsGroupSeven
import app.res.StringIds
import app.theme.AppTheme
import app.theme.body
import app.theme.iconTint
import app.ui.auth.clickableWithoutAnimation
import app.ui.auth.getPluralString

@Composable
fun BulletPointListForEmptyTrashbin(currentState: TrashBinViewModel.TrashBinState) {
    // Wrapped lines of an entry are indented past the bullet
    val bulletPointStyle = ParagraphStyle(textIndent = TextIndent(restLine = 12.sp))
    // Empty categories are skipped, so the list holds zero to five entries, always in the order
    // media, events, albums, projects, ordered products. Each entry is a plural string chosen by
    // that category's size; for example, three media items produce the media plural form for 3.
    val itemStrings = mutableListOf<String>()
    if (currentState.media.isNotEmpty()) {
        itemStrings.add(getPluralString(ResIdsGroupSeven.mediaCount, currentState.media.size, "%d"))
    }
    if (currentState.events.isNotEmpty()) {
        itemStrings.add(getPluralString(ResIdsGroupSeven.eventsCount, currentState.events.size, "%d"))
    }
    if (currentState.albums.isNotEmpty()) {
        itemStrings.add(getPluralString(ResIdsGroupSeven.albumsCount, currentState.albums.size, "%d"))
    }
    if (currentState.projects.isNotEmpty()) {
        itemStrings.add(getPluralString(ResIdsGroupSeven.projectsCount, currentState.projects.size, "%d"))
    }

    if (currentState.orderedProducts.isNotEmpty()) {
        itemStrings.add(getPluralString(ResIdsGroupSeven.orderedProductsCount, currentState.orderedProducts.size, "%d"))
    }

    // Each entry is wrapped in its own ParagraphStyle span, which makes it a separate paragraph,
    // so entries land on separate lines without explicit newlines. When itemStrings is empty, the
    // annotated string is empty and the Text shows nothing.
    val list = buildAnnotatedString {
        itemStrings.forEach { item: String ->
            withStyle(style = bulletPointStyle) {
                // A bullet character and two tabs precede each entry's text.
                append('\u2022')
                append("\t\t")
                append(item)
            }
        }
    }

    Text(text = list, modifier = Modifier.padding(5.dp), fontSize = 13.sp, style = AppTheme.typography.body)
}

@Composable
fun BulletPointListForSelection(currentState: TrashBinViewModel.TrashBinSelectionState) {
    // Wrapped lines of an entry are indented past the bullet
    val bulletPointStyle = ParagraphStyle(textIndent = TextIndent(restLine = 12.sp))
    // Same categories, order and plural keys as the empty-bin list, but read from a
    // TrashBinSelectionState. The two lists look alike only as long as both are edited together.
    val itemStrings = mutableListOf<String>()
    if (currentState.media.isNotEmpty()) {
        itemStrings.add(getPluralString(ResIdsGroupSeven.mediaCount, currentState.media.size, "%d"))
    }
    if (currentState.events.isNotEmpty()) {
        itemStrings.add(getPluralString(ResIdsGroupSeven.eventsCount, currentState.events.size, "%d"))
    }
    if (currentState.albums.isNotEmpty()) {
        itemStrings.add(getPluralString(ResIdsGroupSeven.albumsCount, currentState.albums.size, "%d"))
    }
    if (currentState.projects.isNotEmpty()) {
        itemStrings.add(getPluralString(ResIdsGroupSeven.projectsCount, currentState.projects.size, "%d"))
    }

    if (currentState.orderedProducts.isNotEmpty()) {
        itemStrings.add(getPluralString(ResIdsGroupSeven.orderedProductsCount, currentState.orderedProducts.size, "%d"))
    }

    // Same paragraph-per-entry construction as above, so an empty selection renders an empty Text.
    val list = buildAnnotatedString {
        itemStrings.forEach { item: String ->
            withStyle(style = bulletPointStyle) {
                append('\u2022')
                append("\t\t")
                append(item)
            }
        }
    }

    Text(text = list, modifier = Modifier.padding(5.dp), fontSize = 13.sp, style = AppTheme.typography.body)
}

@Composable
private fun ConfirmButton(text: String, onClick: () -> Unit, iconRes: Int) {
    // clickableWithoutAnimation comes before padding in the chain, so the padded margin around
    // icon and label is part of the tap target.
    Row(
        modifier = Modifier.clickableWithoutAnimation { onClick() }
            .padding(top = 25.dp, end = 5.dp, bottom = 10.dp)
    ) {
        // The icon has no contentDescription, so the Text label is the only accessible text of the
        // button. The icon is tinted with the theme icon colour, so any drawable passed in takes
        // that colour.
        Image(
            painter = painterResource(iconRes),
            contentDescription = null,
            modifier = Modifier.padding(start = 5.dp, end = 8.dp).align(Alignment.CenterVertically),
            colorFilter = ColorFilter.tint(AppTheme.colors.iconTint()),
        )
        Text(
            text = text,
            modifier = Modifier.align(Alignment.CenterVertically),
            fontWeight = FontWeight.Medium,
            style = AppTheme.typography.button,
        )
    }
}

@Composable
fun showDeleteAllDialog(onConfirmRemoveAll: () -> Unit, state: StateFlow<TrashBinViewModel.TrashBinState>) {
    // collectAsState keeps this composable subscribed while it is in composition, and each
    // emission redraws the counts and the list.
    val deleteAllState by state.collectAsState()
    val buttonText = stringResource(StringIds.trashBinDeleteAllButton)

    Column(modifier = Modifier.padding(11.dp)) {
        Text(
            text = stringResource(StringIds.trashBinDeleteDialogMessage),
            fontSize = 13.sp,
            style = AppTheme.typography.body
        )
        BulletPointListForEmptyTrashbin(deleteAllState)
        Text(
            text = stringResource(StringIds.trashBinDeleteDialogWarning),
            modifier = Modifier.padding(start = 5.dp, top = 10.dp, end = 5.dp, bottom = 5.dp),
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
            style = AppTheme.typography.body
        )

        // Unlike the selection dialogs, the label here is a plain string resource and carries no
        // count.
        ConfirmButton(text = buttonText, onConfirmRemoveAll, DrawableIds.icDelete)
    }
}

@Composable
fun showDeleteSelectionDialog(
    onConfirmDeleteAll: () -> Unit,
    state: StateFlow<TrashBinViewModel.TrashBinSelectionState>,
) {
    val deleteSelectionButtonState by state.collectAsState()
    // The label's plural form is chosen by the total across all five categories; for example, 2
    // media plus 1 album gives 3. An empty selection passes 0.
    val buttonText = getPluralString(
        ResIdsGroupSeven.deleteSelectionButton,
        deleteSelectionButtonState.media.size
                + deleteSelectionButtonState.events.size
                + deleteSelectionButtonState.albums.size
                + deleteSelectionButtonState.projects.size
                + deleteSelectionButtonState.orderedProducts.size,
        "%d"
    )

    Column(modifier = Modifier.padding(16.dp)) {
        Text(
            text = stringResource(StringIds.trashBinDeleteDialogMessage),
            fontSize = 13.sp,
            style = AppTheme.typography.body
        )
        // The list shows a per-category breakdown of the same total that the button label carries.
        BulletPointListForSelection(deleteSelectionButtonState)
        Text(
            text = stringResource(StringIds.trashBinDeleteDialogWarning),
            modifier = Modifier.padding(start = 5.dp, top = 10.dp, end = 5.dp, bottom = 5.dp),
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
            style = AppTheme.typography.body
        )

        ConfirmButton(text = buttonText, onConfirmDeleteAll, DrawableIds.icDelete)
    }
}

@Composable
fun showRecoverDialog(
    onConfirmRestore: () -> Unit,
    state: StateFlow<TrashBinViewModel.TrashBinSelectionState>,
) {
    val recoverButtonState by state.collectAsState()
    // The total is computed the same way as in the delete-selection dialog, but uses the recover
    // plural resource.
    val buttonText = getPluralString(
        ResIdsGroupSeven.recoverSelectionButton,
        recoverButtonState.media.size
                + recoverButtonState.events.size
                + recoverButtonState.albums.size
                + recoverButtonState.projects.size
                + recoverButtonState.orderedProducts.size,
        "%d"
    )

    Column(modifier = Modifier.padding(16.dp)) {
        Text(
            text = stringResource(StringIds.trashBinRecoverDialogMessage),
            fontSize = 13.sp,
            style = AppTheme.typography.body
        )
        // This dialog has no warning text, only the recover message, the list and a button with
        // the recover icon.
        BulletPointListForSelection(recoverButtonState)

        ConfirmButton(text = buttonText, onConfirmRestore, DrawableIds.icRecover)
    }
}
