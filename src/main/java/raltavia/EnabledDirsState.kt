/*
 * Holds the mixed-type rows shown on the directory screen.
 */
package raltavia

internal data class EnabledDirsState(
    val items: List<Any> = emptyList()
) {
    fun withItems(items: List<Any>) =
        copy(items = items)
}
