/*
 * Singleton DismissError for a presentable that is already dismissed.
 */
package app.presentation

object AlreadyDismissedError : DismissError("Presentable is already dismissed.")
