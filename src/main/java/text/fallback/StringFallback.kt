/*
 * Returns the receiver if it is non-empty, otherwise a default text string resource.
 */
package text.fallback

import android.content.Context
import app.res.StringIds
import app.resources.getStringResource

public fun String.orDefaultText(c: Context): String =
    takeIf { isNotEmpty() } ?: c.getStringResource(StringIds.defaultText)
