package app.registration

import android.util.Patterns

// Checks whether the string is a well-formed e-mail address
fun String.isValidEmail(): Boolean = Patterns.EMAIL_ADDRESS.matcher(this).matches()
