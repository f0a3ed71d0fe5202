/*
 * Sealed PresentationError base for show failures, holding a private reason text.
 */
package app.presentation

sealed class ShowError(private val reason: String) : PresentationError
