/*
 * Maps between the search service's filter data and the app's filter state. toFilterMap builds a
 * FilterState from a FilterOptionsResponse, and toQueryService turns the active items of that
 * state back into a FilterQueryService request. Both use the same string keys ("types", "ratings",
 * "models", "years", "tags", "faces", "locations"), so renaming a key on one side makes that
 * filter quietly drop out of queries.
 */
package app.filter2

import account.model.FaceItem
import account.model.FilterItem
import account.model.FilterSet
import account.model.FilterState
import account.model.toFaceItems
import account.model.toFilterItems
import de.obberix.myphotos.client.search.FilterOptionsResponse
import de.obberix.myphotos.client.search.FilterQueryService

/**
 * A null result from toFaceItems becomes an empty list, so callers never get null.
 */
fun FilterOptionsResponse.extractFaces(): List<FaceItem> = faces.toFaceItems() ?: emptyList()

/**
 * A key with no filter set passes null for that field, not an empty list. Ratings and years must
 * hold Int values and the rest String values; any other value type throws IllegalArgumentException
 * naming its actual class.
 */
fun FilterState.toQueryService() = FilterQueryService(
    types = filterSets.get("types")?.activeItems?.map { (it.value as? String) ?: throw IllegalArgumentException("${it.value} is ${it.value::class} but expected was ${String::class}") },
    ratings = filterSets.get("ratings")?.activeItems?.map { (it.value as? Int) ?: throw IllegalArgumentException("${it.value} is ${it.value::class} but expected was ${Int::class}") },
    models = filterSets.get("models")?.activeItems?.map { (it.value as? String) ?: throw IllegalArgumentException("${it.value} is ${it.value::class} but expected was ${String::class}") },
    years = filterSets.get("years")?.activeItems?.map { (it.value as? Int) ?: throw IllegalArgumentException("${it.value} is ${it.value::class} but expected was ${Int::class}") },
    tags = filterSets.get("tags")?.activeItems?.map { (it.value as? String) ?: throw IllegalArgumentException("${it.value} is ${it.value::class} but expected was ${String::class}") },
    faces = filterSets.get("faces")?.activeItems?.map { (it.value as? String) ?: throw IllegalArgumentException("${it.value} is ${it.value::class} but expected was ${String::class}") },
    locations = filterSets.get("locations")?.activeItems?.map { (it.value as? String) ?: throw IllegalArgumentException("${it.value} is ${it.value::class} but expected was ${String::class}") }

)


/**
 * Ratings and types come from the fixed sets in FilterRepository, not from the response. The other
 * five sets are built from the response lists. Years use showItemThreshold 2 and the others use 1.
 */
fun FilterOptionsResponse.toFilterMap(): FilterState =
    FilterState(
        mutableMapOf(
            "ratings" to FilterRepository.ratingsFilter,
            "models" to FilterSet(
                "models",
                models.map { FilterItem("models", it.model) }.toSet(),
                showItemThreshold = 1
            ),
            "years" to FilterSet(
                "years",
                years.map { FilterItem("years", it.year) }.toSet(),
                showItemThreshold = 2
            ),
            "faces" to FilterSet("faces", faces.toFilterItems(), showItemThreshold = 1),
            "locations" to FilterSet("locations", locations.toFilterItems(), showItemThreshold = 1),
            "tags" to FilterSet("tags", tags.toFilterItems(), showItemThreshold = 1),
            "types" to FilterRepository.typesFilter
        )
    )
