/*
 * Shows a bottom-sheet row whose text field for the user's comment is always visible and seeded
 * from userComment. Each value the field reports is sent through onAction as
 * UserCommentInputChanged, after the keyboard is hidden and focus is cleared.
 */
package app.lightbox.compose

import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import app.res.R.drawable as DrawableIds
import app.res.R.string as StringIds
import app.ui.auth.StatefulAppTextField
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

/**
 * The row is padded by the navigation-bar and keyboard insets so the field stays above the
 * on-screen keyboard while typing, and the field is centred vertically within the row.
 */
@Composable
fun UserCommentView(
    userComment: String,
    onAction: (PhotoEditEvent) -> Unit
) {
    // The keyboard controller and focus manager are read here in composition, because the
    // onValueChange callback runs outside composition, where composition locals cannot be read.
    val softwareKeyboardController = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current
    // The modifier is built by the window-insets padding helpers applied to a plain Modifier.
    BottomSheetRow(
        modifier = Modifier.navigationBarsPadding().imePadding(),
        painter = painterResource(DrawableIds.EDIT_ICON),
        rowContent = {
            val textFieldModifier = Modifier.align(Alignment.CenterVertically)
            StatefulAppTextField (
                modifier = textFieldModifier,
                initialText = userComment,
                onValueChange = {
                    softwareKeyboardController?.hide()
                    focusManager.clearFocus()
                    onAction(PhotoEditEvent.UserCommentInputChanged(it))
                },
                label = { Text(stringResource(StringIds.user_comment_label)) },
            )
        }
    )
}
