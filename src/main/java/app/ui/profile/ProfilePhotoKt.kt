/*
 * Shows a user's profile photo or initials and builds the photo URL from the API base URL and user
 * id. Only linked OriginalUser instances get a photo or initials.
 */
package app.ui.profile

import account.model.OriginalUser
import account.model.UserBase
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import app.media.ImageLoader
import app.url.ApiBaseUrl

internal fun UserBase.bindProfilePhoto(
    imageView: ImageView,
    textView: TextView,
    isLinked: Boolean,
) {
    // Both views start hidden, so a non-original or unlinked user shows neither.
    imageView.isGone = true
    textView.isGone = true
    if (this !is OriginalUser || !isLinked) return

    if (hasProfilePhoto) {
        imageView.isVisible = true
        ImageLoader.load(
            view = imageView,
            photoSource = buildProfilePhotoUrl(),
        )
    } else {
        textView.isVisible = true
        textView.text = initials
    }
}

/**
 * Null for non-original or unlinked users, or when no photo exists.
 */
internal fun UserBase.buildProfilePhotoUrl(isLinked: Boolean = true): String? {
    if (this !is OriginalUser || !isLinked) return null
    return if (hasProfilePhoto) {
        "${ApiBaseUrl.value}account/user/$userId/profilePhoto.png"
    } else {
        null
    }
}

/**
 * The flag is true only when the first value is a photo URL. Otherwise the first value holds
 * initials, or null for non-original or unlinked users.
 */
internal fun UserBase.resolvePhotoOrName(isLinked: Boolean = true): Pair<String?, Boolean> {
    if (this !is OriginalUser || !isLinked) return null to false
    return if (hasProfilePhoto) {
        buildProfilePhotoUrl() to true
    } else {
        initials to false
    }
}
