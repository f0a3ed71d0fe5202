/*
 * Singleton ShowError for a presentable that is already being shown.
 */
package app.presentation

object AlreadyShowingError : ShowError("Presentable is already being shown.")
