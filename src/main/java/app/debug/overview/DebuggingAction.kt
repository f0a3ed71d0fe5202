/*
 * Element that carries only a key and no value.
 */
package app.debug.overview

data class DebuggingAction(override val key: String): OverviewElement()
