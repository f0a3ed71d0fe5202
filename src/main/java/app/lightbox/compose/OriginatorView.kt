/*
 * Renders the originator entry of a bottom sheet. A fixed drawable leads the row. For a visible
 * user it is followed by a circular photo or initials badge, then the name with a hint chosen by
 * the hidden flag. A hidden originator gets no photo, and a fixed string resource takes the place
 * of the name. OriginatorView dispatches on the UserBase subtype, while the two helpers supply the
 * avatar and the text block.
 */
package app.lightbox.compose

import account.model.HiddenOriginator
import account.model.OriginalUser
import account.model.UserBase
import account.model.fullName
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.res.ColorIds
import app.res.DrawableIds
import app.res.StringIds
import app.theme.textStylesLarge
import app.ui.auth.GlideImageCompat
import app.ui.profile.buildProfilePhotoUrl

@Composable
fun OriginatorProfilePhoto(url: String? = null, initials: String) {
    // Both avatar variants share this modifier, so the photo and the initials badge take the same
    // 48dp circle with 12dp top and end spacing.
    val photoModifier = Modifier
        .padding(
            top = 12.dp,
            end = 12.dp
        )
        .size(48.dp)
    Column {
        // A null url falls back to centered white initials on a circle filled with a color
        // resource.
        if (url != null) {
            GlideImageCompat(
                imageUri = url,
                modifier = photoModifier
                    .clip(CircleShape)
            )
        } else {
            Box(
                modifier = photoModifier
                    .clip(CircleShape)
                    .background(color = colorResource(id = ColorIds.COLOR_LOWER_M)),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = initials,
                    color = Color.White,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = textStylesLarge,
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}

@Composable
fun OriginatorTitleAndSubtitle(fullName: String, hidden: Boolean) {
    // Only the hint depends on hidden; the title is whatever name the caller passes.
    BottomSheetTitleAndHint(
        title = fullName,
        hint = if (hidden) {
            stringResource(id = StringIds.STRING_D_4)
        } else {
            stringResource(id = StringIds.STRING_C_4)
        },
        modifier = Modifier
            .padding(top = 16.dp)
            .height(48.dp)
    )
}

@Composable
fun OriginatorView(originator: UserBase, hidden: Boolean) {
    BottomSheetRow(painter = painterResource(id = DrawableIds.DRAWABLE_O)) {
        // Any UserBase subtype other than these two matches no branch, which leaves only the
        // leading drawable in the row.
        when (originator) {
            is OriginalUser -> {
                OriginatorProfilePhoto(
                    url = originator.buildProfilePhotoUrl(),
                    initials = originator.initials
                )
                // The photo and text sit side by side because both are emitted directly into the
                // row's content.
                OriginatorTitleAndSubtitle(originator.fullName, hidden)
            }
            is HiddenOriginator -> {
                // A hidden originator shows no avatar, and its hint still follows the hidden
                // argument rather than the subtype.
                OriginatorTitleAndSubtitle(stringResource(id = StringIds.STRING_B_4), hidden)
            }
        }
    }
}
