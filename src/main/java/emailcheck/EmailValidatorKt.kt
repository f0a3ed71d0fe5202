/*
 * Reports whether a string fails Android's full-string email address pattern.
 */
package emailcheck

import android.util.Patterns

internal fun String.isInvalidEmail(): Boolean {
    return isNotEmailAddress()
}

private fun String.isNotEmailAddress(): Boolean {
    return !Patterns.EMAIL_ADDRESS.matcher(this).matches()
}
