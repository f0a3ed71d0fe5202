/*
 * Splits the text around each regex match: text between matches is appended as it is, each address
 * goes in under a URL annotation, and a tap looks up the annotation covering its offset.
 */
package richtext

import androidx.compose.foundation.text.ClickableText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle

/**
 * A match runs from the scheme up to the first whitespace, angle bracket or double quote.
 */
private val linkPattern = Regex("""https?://[^\s<>"]+""")

/**
 * [text] with its web addresses underlined; tapping one hands it to [onLinkClick].
 */
@Composable
fun LinkText(text: String, modifier: Modifier, style: TextStyle, onLinkClick: (String) -> Unit) {
    val annotated = buildAnnotatedString {
        var start = 0
        for (match in linkPattern.findAll(text)) {
            append(text.substring(start, match.range.first))
            pushStringAnnotation("URL", match.value)
            withStyle(SpanStyle(textDecoration = TextDecoration.Underline)) { append(match.value) }
            pop()
            // range.last is inclusive, so plain text resumes one past it; a match at 6..23
            // continues from 24.
            start = match.range.last + 1
        }
        // Appends whatever follows the last match, or the whole text when nothing matched.
        append(text.substring(start))
    }
    ClickableText(annotated, modifier, style) { offset ->
        annotated.getStringAnnotations("URL", offset, offset).firstOrNull()?.let { onLinkClick(it.item) }
    }
}
