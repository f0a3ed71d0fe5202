package app.util2

/**
 * Returns the receiver unchanged, which is handy as a function reference.
 */
fun <T> T.identity(): T = this
