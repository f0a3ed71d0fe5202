/*
 * Singleton ShowError for when a conflicting presentation is already visible.
 */
package app.presentation

object ConflictingPresentationError : ShowError("Conflicting presentation is visible.")
