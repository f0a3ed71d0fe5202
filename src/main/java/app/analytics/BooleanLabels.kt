/*
 * Maps a Boolean to the capitalised label "True" or "False".
 */
package app.analytics

fun Boolean.trueFalseString(): String = if (this) "True" else "False"
