/*
 * Builds the declaration sheet as a modal bottom sheet holding a title, an image, an info text
 * with one underlined link, and an accept button. All user input leaves through the onAction
 * callback. Dismissing the sheet sends CloseDialog, the button sends Accept, and a tap on the info
 * text sends OpenInfoScreen. infoText finds the link phrase inside the info string, then styles
 * and tags that range. onLinkTapped looks the tag up in that same range before reporting the
 * action. Every string comes from the resource ids carried by AcceptDeclarationType.
 */
package dradarex

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.Image
import app.res.R as MyTripR
import app.theme.AppThemeNew
import app.theme.buttonBackground
import app.theme.link
import app.ui.auth.clickableWithoutAnimation

/**
 * Compose layout for the accept declaration dialog
 * @param acceptDeclarationType accept declaration type to be displayed on the UI
 * @param onAction lambda to handle the accept declaration action
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun acceptDeclarationScreen(
    acceptDeclarationType: AcceptDeclarationType,
    onAction: (AcceptDeclarationAction) -> Unit
) {
    // With skipPartiallyExpanded set, the sheet opens at full height and has no half-open state.
    val bottomSheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // A swipe down or a tap outside the sheet is reported as CloseDialog, leaving the host to
    // decide how to close.
    ModalBottomSheet(
        onDismissRequest = { onAction(AcceptDeclarationAction.CloseDialog) },
        sheetState = bottomSheetState,
        containerColor = Color.White
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = stringResource(acceptDeclarationType.titleRes),
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold
            )
            Spacer(modifier = Modifier.height(20.dp))
            // The image is decorative, so a null contentDescription makes accessibility services
            // skip it.
            Image(
                painter = painterResource(id = MyTripR.drawable.bella),
                contentDescription = null
            )
            Spacer(modifier = Modifier.height(20.dp))
            Column(
                modifier = Modifier.padding(horizontal = 20.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Info text
                infoText(acceptDeclarationType, onAction)
                Spacer(modifier = Modifier.height(20.dp))
                // Accept Button
                Button(
                    onClick = { onAction(AcceptDeclarationAction.Accept) },
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(CornerSize(AppThemeNew.dimens.grid_1)),
                    colors = ButtonDefaults.buttonColors().copy(
                        containerColor = AppThemeNew.colors.buttonBackground,
                        contentColor = Color.White
                    )
                ) {
                    // The label is upper-cased at render time, so the string resource itself can
                    // stay in normal case.
                    Text(
                        text = stringResource(id = MyTripR.string.accept_declaration_button_title).uppercase(),
                        fontSize = 18.sp
                    )
                }
            }
            Spacer(modifier = Modifier.height(20.dp))
        }
    }
}

@Composable
private fun infoText(
    acceptDeclarationType: AcceptDeclarationType,
    onAction: (AcceptDeclarationAction) -> Unit
) {
    // These are declared outside the builder so that the values computed inside it stay available
    // to the click handler below.
    var startIndex = 0;
    var endIndex = 0;
    val infoText = stringResource(id = acceptDeclarationType.textRes)
    val linkText = stringResource(id = acceptDeclarationType.linkTextRes)
    val annotatedText = buildAnnotatedString {
        append(infoText)
        // set clickable link
        startIndex = infoText.indexOf(linkText)
        endIndex = startIndex + linkText.length
        // Style and annotation use the same range, so the underlined span and the tagged span
        // match.
        addStyle(
            style = SpanStyle(
                color = AppThemeNew.colors.link,
                textDecoration = TextDecoration.Underline
            ),
            start = startIndex,
            end = endIndex
        )
        // The annotation value is empty because only the tag and the range are used when looking
        // it up.
        addStringAnnotation(
            tag = "link",
            annotation = "",
            start = startIndex,
            end = endIndex
        )
    }
    Text(
        text = annotatedText,
        modifier = Modifier.clickableWithoutAnimation {
            // The click modifier covers the whole Text rather than just the link span. The tap
            // position is not passed, so the lookup always runs over the stored link range.
            onLinkTapped(annotatedText, "link", startIndex, endIndex, onAction)
        },
        fontSize = 14.sp,
        textAlign = TextAlign.Center
    )
}

/**
 * @param annotatedText text to be applied link style
 * @param tag tag for applied link style
 * @param startIndex start index of text to be applied link style
 * @param endIndex end index of text to be applied link style
 * @param onAction lambda to handle the accept declaration action
 */
private fun onLinkTapped(
    annotatedText: AnnotatedString,
    tag: String,
    startIndex: Int,
    endIndex: Int,
    onAction: (AcceptDeclarationAction) -> Unit
) {
    // link is proceeded only if an annotation exists in the given range
    annotatedText.getStringAnnotations(tag, startIndex, endIndex)
        .firstOrNull()
        ?.let {
            // The annotation's content is ignored; only its presence leads to OpenInfoScreen.
            onAction(AcceptDeclarationAction.OpenInfoScreen)
        }
}
