/*
 * Holds filter sets keyed by id in a map that is changed in place.
 */
package account.model

data class FilterState(
    val filterSets: MutableMap<String, FilterSet> = mutableMapOf(),
) {
    companion object
}
