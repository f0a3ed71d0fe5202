/*
 * Sealed PresentationError base for hide failures, holding a private reason text.
 */
package app.presentation

sealed class HideError(private val reason: String) : PresentationError
