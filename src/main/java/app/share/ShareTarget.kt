/*
 * Pairs each kind of shareable content with the string resource ids for its share title and info
 * text.
 */
package app.share

import androidx.annotation.StringRes
import app.res.StringIds

enum class ShareTarget(@StringRes val shareTitle: Int, @StringRes val infoText: Int) {
    EVENT(StringIds.eventShareTitle, StringIds.eventShareInfo),
    ALBUM(StringIds.albumShareTitle, StringIds.albumShareInfo),
    PRODUCT(StringIds.productShareTitle, StringIds.productShareInfo),
    PROJECT(StringIds.projectShareTitle, StringIds.projectShareInfo)
}
