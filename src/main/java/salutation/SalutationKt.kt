package salutation

import android.content.Context
import app.res.StringIds

/**
 * The text shown for a salutation: the server's text, or "no salutation" where it has none.
 */
fun salutationText(text: String, context: Context): String =
    text.ifBlank { context.getString(StringIds.salutationNone) }
