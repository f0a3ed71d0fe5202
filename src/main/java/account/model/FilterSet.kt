/*
 * Group of filter items with its active subset and a display cap.
 */
package account.model

data class FilterSet(
    val id: String,
    val items: Set<FilterItem> = emptySet(),
    val activeItems: Set<FilterItem> = emptySet(),
    val showItemThreshold: Int,
)
