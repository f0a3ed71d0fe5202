/*
 * Element that pairs a key with a text value and a stack-trace flag.
 */
package app.debug.overview

data class DebuggingInfo(
    override val key: String,
    val info: String,
    val stackTrace: Boolean = false
): OverviewElement()
