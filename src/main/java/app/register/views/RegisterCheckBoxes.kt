/*
 * Renders the consent checkboxes of a registration form with Compose. RegisterCheckBoxes stacks
 * three required boxes (terms, privacy, age) and a newsletter section in one column. No box keeps
 * its own state. Each change calls onChange with a copy of currentState in which only one flag
 * differs, so a box moves only after the caller passes the new state back in. The terms and
 * privacy labels come from LegalTextAssembly, whose link sends its tag string to
 * navigationDestination.
 */
package app.register.views

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withLink
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.sp
import app.registration.RegisterCheckBoxResult as CheckBoxState
import app.res.StringIds
import app.theme.AppThemeNew
import app.theme.Dimens
import app.theme.errorColor
import app.theme.outline

// The template string holds one "%s" that is replaced by the clickable link text.
@Composable
private fun LegalTextAssembly(
    @StringRes text: Int,
    link: String,
    onLinkClick: (String) -> Unit
) {
    val checkBoxesText = stringResource(StringIds.legalTextTemplate).split("%s")

    val linkText = stringResource(text)
    // The string is built from three spans in order: a plain prefix, the clickable link text in
    // the primary colour, and a plain suffix.
    val annotatedString = buildAnnotatedString {

        withStyle(
            style = SpanStyle(
                color = Color.Unspecified,
                fontSize = AppThemeNew.typography.body1.fontSize
            )
        ) {
            append(checkBoxesText[0])
        }

        withStyle(
            style = SpanStyle(
                color = AppThemeNew.colors.primary,
                fontSize = AppThemeNew.typography.body1.fontSize
            )
        ) {
            // The link string is used both as the annotation tag and as the value given to
            // onLinkClick, so a tap on the terms label delivers "terms" to the caller.
            withLink(
                link = LinkAnnotation.Clickable(tag = link) {
                    onLinkClick(link)
                }
            ) { append(linkText) }
        }

        withStyle(
            style = SpanStyle(
                color = Color.Unspecified,
                fontSize = AppThemeNew.typography.body1.fontSize
            )
        ) {
            append(checkBoxesText[1] + "*")
        }

    }

    // The link and plain pieces use the body1 size, and the plain pieces use
    // Color.Unspecified, so they follow the surrounding text colour.
    Text(
        text = annotatedString
    )

}

/**
 * The optional newsletter box has no hasError argument, so it always uses the default false and
 * never shows the error border. Two indented notes follow it.
 */
@Composable
private fun NewsletterInfo(
    onChange: (CheckBoxState) -> Unit,
    currentState: CheckBoxState
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier
    ) {

        // Only newsletter is replaced in the copy, and the three legal flags keep the values
        // passed in.
        RegisterCheckBox(
            checked = currentState.newsletter,
            onCheckedChange = {
                onChange(currentState.copy(newsletter = it))
            },
            label = { Text(text = stringResource(StringIds.newsletterLabel)) },
        )

        // The explicit fontSize overrides the size from body2, so this text is shown at
        // 11.sp.
        Text(
            modifier = Modifier.padding(horizontal = Dimens.grid_2),
            text = stringResource(StringIds.newsletterInfoText),
            fontSize = 11.sp,
            style = AppThemeNew.typography.body2
        )

        // Keeps one grid_1 of space between the info text and the disclaimer.
        Spacer(
            modifier = Modifier.height(Dimens.grid_1)
        )

        // The explicit fontSize also overrides caption's size here, so this text is shown at
        // 14.sp.
        Text(
            modifier = Modifier.padding(horizontal = Dimens.grid_2),
            text = stringResource(StringIds.newsletterDisclaimerText),
            fontSize = 14.sp,
            style = AppThemeNew.typography.caption
        )

    }

}


/**
 * Lays out an unlabelled Checkbox followed by the label slot in a row. Each tap is passed to
 * onCheckedChange and nothing is stored here.
 */
@Composable
private fun RegisterCheckBox(
    checked: Boolean,
    hasError: Boolean = false,
    label: @Composable () -> Unit,
    onCheckedChange: (Boolean) -> Unit
) {

    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // An unchecked required box is drawn with the error border colour.
        if (hasError && !checked) {

            // This branch runs only when checked is false, so the literal false matches the real
            // value. Only uncheckedBorderColor differs from the else branch. A tap still reports
            // true, and once the caller passes checked back, the else branch is drawn.
            Checkbox(
                checked = false,
                onCheckedChange = {
                    onCheckedChange(it)
                },
                colors = CheckboxDefaults.colors().copy(
                    checkedBoxColor = AppThemeNew.colors.primary,
                    checkedBorderColor = AppThemeNew.colors.primary,
                    uncheckedBorderColor = AppThemeNew.errorColor
                )
            )

        } else
            Checkbox(
                checked = checked,
                onCheckedChange = {
                    onCheckedChange(it)
                },
                colors = CheckboxDefaults.colors().copy(
                    checkedBoxColor = AppThemeNew.colors.primary,
                    checkedBorderColor = AppThemeNew.colors.primary,
                    uncheckedBorderColor = AppThemeNew.colors.outline
                )
            )
        label()
    }

}

/**
 * totalCheckBoxes is used only to fill "%d" in the age text. hasError applies to the three
 * required boxes together and not to each box alone.
 */
@Composable
fun RegisterCheckBoxes(
    currentState: CheckBoxState,
    totalCheckBoxes: Int,
    modifier: Modifier = Modifier,
    hasError: Boolean = false,
    onChange: (CheckBoxState) -> Unit,
    navigationDestination: (String) -> Unit,
) {

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = modifier
    ) {

        // Links are identified by the plain strings "terms" and "privacy", which
        // navigationDestination must recognise.
        RegisterCheckBox(
            checked = currentState.termsOfService,
            onCheckedChange = {
                onChange(currentState.copy(termsOfService = it))
            },
            hasError = hasError,
            label = { LegalTextAssembly(
                text = StringIds.termsLinkText,
                link = "terms",
                onLinkClick = {
                    navigationDestination(it)
                }
            ) },
        )

        RegisterCheckBox(
            checked = currentState.policy,
            onCheckedChange = {
                onChange(currentState.copy(policy = it))
            },
            hasError = hasError,
            label = { LegalTextAssembly(
                text = StringIds.privacyLinkText,
                link = "privacy",
                onLinkClick = {
                    navigationDestination(it)
                }
            ) },
        )

        // The asterisk is added before the replace, and every "%d" is replaced. With
        // totalCheckBoxes = 4, "Text %d" becomes "Text 4*".
        RegisterCheckBox(
            checked = currentState.ofAge,
            onCheckedChange = {
                onChange(currentState.copy(ofAge = it))
            },
            hasError = hasError,
            label = { Text(
                text = (stringResource(StringIds.ageConfirmationText)+"*").replace("%d", totalCheckBoxes.toString()),
                style = TextStyle(
                    color = Color.Unspecified,
                    fontSize = AppThemeNew.typography.body1.fontSize
                )
            ) }
        )

        // The same onChange is passed on, so newsletter copies reach the caller by the same path
        // as the other boxes.
        NewsletterInfo(
            onChange = onChange,
            currentState = currentState
        )

    }


}
