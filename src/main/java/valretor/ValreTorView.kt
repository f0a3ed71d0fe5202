/*
 * Renders a form with an optional title, a text field that starts with initialText, a scrolling
 * list of faces filtered by the typed text, and an optional confirm button. The text lives in one
 * remembered MutableState shared by the field, the suggestion list and the button. Typing writes
 * to it, and tapping a suggestion overwrites it. Because the filter reads that state while
 * composing, every change to the text re-filters the list. One flag collected from a StateFlow
 * both shows the button and tells the filter whether to leave out entries named "-".
 */
package valretor

import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import app.ui.auth.AppTextField
import com.skydoves.landscapist.glide.GlideImage as NetworkImage
import kotlinx.coroutines.flow.StateFlow
import account.model.Album as Face
import androidx.compose.material3.MaterialTheme
import app.res.R
import androidx.compose.ui.graphics.Color

@Composable
fun ValreTorView(
    facesSuggestions: List<Face>,
    initialText: String,
    onAction: (DialogEvent) -> Unit,
    showButtonState: StateFlow<Boolean>,
    showTitle: Boolean?,
) {
    // collectAsState recomposes this view each time the flow emits, updating both the button and
    // the filtering.
    val isButtonShown by showButtonState.collectAsState()
    // remember has no key, so initialText seeds the field only on first composition, and later
    // values of it are ignored.
    val textState = remember { mutableStateOf(TextFieldValue(initialText)) }
    val keyboardController = LocalSoftwareKeyboardController.current
    Column(modifier = Modifier.navigationBarsPadding().imePadding().padding(12.dp)) {
        Column(modifier = Modifier.padding(top = 5.dp)) {
            // A null showTitle is treated like false, so no title is drawn.
            if (showTitle == true) {
                Text(
                    text = stringResource(R.string.picture_menu_face_rename_dialog_template_title),
                    modifier = Modifier.padding(bottom = 12.dp),
                    color = Color.DarkGray,
                    style = MaterialTheme.typography.titleMedium,
                )
            }

            AppTextField(
                Modifier.align(Alignment.CenterHorizontally).fillMaxWidth(),
                textState.value,
                {},
                {
                    // Writing the state recomposes FacesSuggestions too, so the filter runs again
                    // with the new text.
                    textState.value = it
                },
                KeyboardOptions(imeAction = ImeAction.Done),
                { keyboardController?.hide() },
                true,
            )
        }

        FacesSuggestions(facesSuggestions, textState, onAction, isButtonShown)

        Column(modifier = Modifier.fillMaxWidth(), horizontalAlignment = Alignment.End) {
            if (isButtonShown) {
                // The click reads textState when it fires, so it sends whatever is typed or picked
                // at that moment.
                Button(
                    onClick = { onAction(DialogEvent.ConfirmClicked(textState.value.text)) },
                    modifier = Modifier.align(Alignment.End),
                ) {
                }
            }
        }
    }
}

@Composable
private fun FacesSuggestions(
    suggestions: List<Face>,
    textState: MutableState<TextFieldValue>,
    onAction: (DialogEvent) -> Unit,
    isButtonShown: Boolean
) {
    // The flag that shows the button is passed on as the rename context, so it also decides
    // whether "-" entries are listed.
    val filteredSuggestions = filterSuggestions(suggestions, textState, isButtonShown)
    // The height of 144dp minus 24dp of vertical padding leaves 120dp, about two and a half 48dp
    // rows; the rest scroll.
    LazyColumn(
        modifier = Modifier
            .fillMaxWidth()
            .height(144.dp)
            .padding(start = 0.dp, top = 12.dp, end = 0.dp, bottom = 12.dp),
    ) {
        items(filteredSuggestions) { suggestion ->
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(48.dp)
                    .clickable {
                        textState.value = TextFieldValue(suggestion.name ?: "")
                        // The event carries the text just written, which equals the chosen face's
                        // name.
                        onAction(DialogEvent.SuggestionClicked(suggestion, textState.value.text))
                    },
            ) {
                val coverPhotoUri = suggestion.coverPhotoUri
                val imageModifier = Modifier
                    .height(48.dp)
                    .width(48.dp)
                    .padding(6.dp)
                Row {
                    if (coverPhotoUri != null) {
                        NetworkImage(
                            { coverPhotoUri },
                            modifier = imageModifier
                        )
                    } else {
                        // A Spacer the same size as the image keeps the names aligned when a face
                        // has no cover photo.
                        Spacer(imageModifier)
                    }
                    Row {
                        Text(
                            text = suggestion.name ?: "",
                            modifier = Modifier
                                .align(Alignment.CenterVertically)
                                .padding(12.dp),
                        )
                    }
                }
            }
        }
    }
}

/**
 * Sorts faces into three buckets: names starting with the text, names containing it elsewhere, and
 * names equal to "-". Names matching neither are dropped. The comparison ignores case.
 */
private fun filterSuggestions(
    suggestions: List<Face>,
    textState: MutableState<TextFieldValue>,
    isRenameContext: Boolean
): List<Face> {
    val startsWithText = mutableListOf<Face>()
    val containsText = mutableListOf<Face>()
    val others = mutableListOf<Face>()
    for (suggestion in suggestions) {
        // Faces without a name are skipped entirely.
        val name = suggestion.name ?: continue
        when {
            // The "-" test comes first, so these entries never reach the match buckets, even when
            // the text is empty.
            name == "-" -> others.add(suggestion)
            // An empty text is a prefix of every name, so every other named face lands here. For
            // the text "an", Anna goes here, Joan goes to containsText, and Bob is dropped.
            name.lowercase().startsWith(textState.value.text.lowercase()) -> startsWithText.add(suggestion)
            name.lowercase().contains(textState.value.text.lowercase()) -> containsText.add(suggestion)
        }
    }

    // Entries named "-" are appended only outside the rename context.
    return if (isRenameContext) {
        // Each bucket is sorted by lowercase name on its own, so prefix matches always come before
        // contains matches.
        startsWithText.sortedBy { it.name?.lowercase() } +
                containsText.sortedBy { it.name?.lowercase() }
    } else {
        // The "-" entries keep their input order and come last.
        startsWithText.sortedBy { it.name?.lowercase() } +
                containsText.sortedBy { it.name?.lowercase() } +
                others
    }
}
