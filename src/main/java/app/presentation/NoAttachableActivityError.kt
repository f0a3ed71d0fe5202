/*
 * Singleton ShowError for when no activity can be attached to.
 */
package app.presentation

object NoAttachableActivityError : ShowError("No attachable activity available.")
