/*
 * Sealed PresentationError base for dismiss failures, holding a private reason text.
 */
package app.presentation

sealed class DismissError(private val reason: String) : PresentationError
