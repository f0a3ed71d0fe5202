/*
 * Singleton HideError for a presentable that is already hidden.
 */
package app.presentation

object AlreadyHiddenError : HideError("Presentable is already hidden.")
