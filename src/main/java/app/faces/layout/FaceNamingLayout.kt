/*
 * Builds a face-naming screen in Compose: a single-line text field above a scrollable list. The
 * remembered text drives both the submit callback and the list. When the text equals the active
 * face's saved name exactly, the list shows only a row for that saved name. Otherwise it shows the
 * named faces whose lowercased name contains the lowercased text. All choices go back to the
 * caller through callbacks, and the layout keeps only the typed text itself.
 */
package app.faces.layout

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import de.obberix.myphotos.client.faces.TagBoxId
import app.faces.container.FaceContainer
import app.image.RemoteImage
import app.media.getAnalyticsParams
import resources.R
import feature.compose.common.AppOutlinedTextField
import app.theme.AppTheme

/**
 * Lets the user name the active face of [state], either by typing a name or by picking
 * one of the already named faces.
 *
 * Faces are grouped by names that start with the search text and names that only contain it,
 * each group ordered alphabetically.
 *
 * [onFaceSelected] is called with the typed name when the text field's action is triggered.
 *
 * [onFaceNameSelected] is called when a face is selected, providing the active face and the selected face.
 *
 * [onNameClick] is called when the saved name is clicked.
 */
@Composable
fun FaceNamingLayout(
    modifier: Modifier = Modifier,
    state: FaceNamingState = FaceNamingState(
        activeFace = FaceEntry.Unnamed(FaceName.Unnamed, TagBoxId(""), "", ""),
        allNamedFaces = emptyList()
    ),
    onFaceSelected: (FaceContainer) -> Unit = {},
    onFaceNameSelected: (FaceEntry, FaceContainer) -> Unit = { _, _ -> },
    onNameClick: (FaceEntry.Named) -> Unit = {},
) {
    // An unnamed active face gives an empty string, so the field starts blank and every named face
    // is listed.
    val savedName = when (val name = state.activeFace.name) {
        is FaceName.Named -> name.name
        is FaceName.Unnamed -> ""
    }
    // The remember call has no keys, so the initial text is read only on first composition and
    // typed edits survive recomposition.
    val textState = remember { mutableStateOf(TextFieldValue(savedName)) }
    val keyboardController = LocalSoftwareKeyboardController.current

    Column(
        modifier = modifier.background(color = MaterialTheme.colorScheme.background),
    ) {
        // The textFieldScope lambda runs on the field's action: it hides the keyboard, then
        // reports a container that keeps the active face's thumbnail and containerId but carries
        // the typed text as its name.
        AppOutlinedTextField(
            modifier = Modifier.padding(8.dp).fillMaxWidth(),
            text = textState.value,
            label = { Text(text = stringResource(R.string.face_created_search_name)) },
            maxLines = 1,
            onValueChange = { newText -> textState.value = newText },
            textFieldScope = {
                keyboardController?.hide()
                onFaceSelected(
                    FaceContainer(
                        thumbnailUri = state.activeFace.thumbnailUri,
                        name = textState.value.text,
                        containerId = state.activeFace.containerId,
                    )
                )
            },
        )
        // The weight of 1f makes the list fill the height left below the text field inside the
        // Column.
        Box(modifier = Modifier.fillMaxHeight().weight(1f)) {
            LazyColumn {
                val activeFace = state.activeFace
                // This comparison is case-sensitive. With saved name "Anna", the text "Anna" shows
                // only the saved-name row, while "anna" shows the filtered list.
                if (activeFace is FaceEntry.Named && activeFace.name.name == textState.value.text) {
                    item {
                        // Clicking this row reports the active face itself, not a container.
                        UnsetFaceNameEntry(activeFace.name) {
                            onNameClick(activeFace)
                        }
                    }
                } else {
                    // The filter reads textState.value, so each keystroke recomposes the list with
                    // new results.
                    val sorted = state.filterAndSortFaces(textState)
                    items(sorted.size) { index ->
                        FaceEntry(sorted[index]) { face ->
                            onFaceNameSelected(state.activeFace, face)
                        }
                    }
                }
            }
        }
    }
}

/**
 * Displays the saved name of the active face as a tag; clicking it calls [onClick].
 */
@Composable
internal fun UnsetFaceNameEntry(name: FaceName.Named, onClick: () -> Unit = {}) {
    Row(
        modifier = Modifier
            .height(48.dp)
            .fillMaxWidth()
            .clickable { onClick() },
    ) {
        Spacer(modifier = Modifier.size(4.dp))
        Icon(
            painter = painterResource(R.drawable.ic_face_name),
            contentDescription = null,
            modifier = Modifier
                .padding(4.dp)
                .clip(CircleShape)
                .background(Color.LightGray)
                .padding(4.dp)
                .align(Alignment.CenterVertically),
            tint = AppTheme.colors.primary,
        )
        Spacer(modifier = Modifier.size(8.dp))
        Text(
            text = stringResource(R.string.face_name_entry).replace("%s", name.name),
            modifier = Modifier.align(Alignment.CenterVertically),
        )
    }
}

/**
 * Named faces whose name starts with the search text come first, followed by those that
 * only contain it; each group is sorted by name.
 */
private fun FaceNamingState.filterAndSortFaces(
    textState: MutableState<TextFieldValue>
): List<FaceContainer> {
    // Example with search "an" and faces Bianca, Anna, Dan, Andreas. The prefix group becomes
    // Andreas, Anna and the contains group becomes Bianca, Dan. An empty search puts every face in
    // the prefix group.
    val startsWith = mutableListOf<FaceContainer>()
    val contains = mutableListOf<FaceContainer>()
    // A face matching neither test is dropped, and duplicates in allNamedFaces stay duplicated.
    for (face in allNamedFaces) {
        if (face.name.lowercase().startsWith(textState.value.text.lowercase())) {
            startsWith.add(face)
        } else if (face.name.lowercase().contains(textState.value.text.lowercase())) {
            contains.add(face)
        }
    }
    // sortedBy is stable, so names that are equal when lowercased keep their order from
    // allNamedFaces.
    return startsWith.sortedBy { e -> e.name.lowercase() } + contains.sortedBy { e -> e.name.lowercase() }
}

/**
 * Shows one named face as a thumbnail followed by its name, and passes that face to onClick when
 * the row is tapped.
 */
@Composable
private fun FaceEntry(
    face: FaceContainer,
    onClick: (FaceContainer) -> Unit = {},
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onClick(face) },
    ) {
        // The image URI is derived once per composition from the thumbnail URI with the argument
        // 100, and RemoteImage receives it through a lambda.
        val uri = face.thumbnailUri.getAnalyticsParams(100)
        RemoteImage(
            { uri },
            Modifier
                .padding(8.dp)
                .clip(CircleShape)
                .size(48.dp)
                .aspectRatio(1f)
                .background(Color.Gray),
        )
        Spacer(modifier = Modifier.size(8.dp))
        Text(text = face.name, modifier = Modifier.align(Alignment.CenterVertically))
    }
}
