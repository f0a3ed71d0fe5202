/*
 * Renders a bottom-sheet row for a file name that switches between a read-only title with an edit
 * button and an input field. A remembered flag picks which branch is drawn. The button sets the
 * flag. When the field reports a value, the keyboard is hidden, focus is cleared, the value goes
 * out through onAction as PhotoFilenameChanged, and the flag is reset so the row returns to
 * read-only.
 */
package app.lightbox.compose

import androidx.annotation.DrawableRes
import app.res.R.drawable as DrawableIds
import app.res.R.string as StringIds
import app.ui.auth.StatefulAppTextField
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

@Composable
fun EditableFilenameView(
    title: String,
    hint: String,
    @DrawableRes icon: Int,
    onAction: (PhotoEditEvent) -> Unit
) {

    // Shows title and hint; the edit button switches the row to a focused text field.
    val softwareKeyboardController = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current
    // Remembered so the same requester survives recompositions; the text field's modifier attaches
    // it and the effect below uses it.
    val focusRequester = remember { FocusRequester() }
    // Local UI state that starts as false, so the row opens in read-only mode whenever it enters
    // composition and forgets any edit in progress if it leaves.
    var isEditing by remember { mutableStateOf(false) }

    BottomSheetRow (
        painter = painterResource(icon),
        rowContent = {
            if(isEditing) {
                // The field is seeded from title so editing starts from the current name; the new
                // name reaches callers only through onAction, and title is never changed here.
                StatefulAppTextField (
                    modifier = Modifier.focusRequester(focusRequester),
                    initialText = title,
                    onValueChange = {
                        softwareKeyboardController?.hide()
                        focusManager.clearFocus()
                        onAction(PhotoEditEvent.PhotoFilenameChanged(it))
                        isEditing = false
                    },
                    label = { Text(stringResource(StringIds.filename_label)) },
                )
                // Keyed on Unit, the effect runs once each time this branch enters composition,
                // after the modifier has attached the requester, so focus lands in the field every
                // time editing begins.
                LaunchedEffect(Unit) {
                    focusRequester.requestFocus()
                }
            } else {
                // weight(1f) gives the title and hint the width left over after the edit button.
                BottomSheetTitleAndHint(
                    title = title,
                    hint = hint,
                    modifier = Modifier.padding(top = 16.dp).weight(1f)
                )
                Column(
                    verticalArrangement = Arrangement.Center
                ) {
                    // The click only flips the flag, and the recomposition that follows swaps in
                    // the text field; Color.Unspecified leaves the drawable's own colours
                    // untinted.
                    IconButton(
                        onClick = {
                            isEditing = true
                        },
                        content = {
                            Icon(
                                painter = painterResource(DrawableIds.EDIT_ICON),
                                contentDescription = null,
                                modifier = Modifier.padding(24.dp).size(24.dp),
                                tint = Color.Unspecified
                            )
                        }
                    )
                }
            }
        }
    )
}
