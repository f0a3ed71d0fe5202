/*
 * Singleton DismissError for when no activity is available to detach from.
 */
package app.presentation

object NoActivityToDetachError : DismissError("No activity available to detach from.")
