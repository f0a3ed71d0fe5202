/*
 * Picks one place name for an event by reverse-geocoding its media coordinates and choosing among
 * city, state, country, region and island. Coordinates are grouped into geohash cells, with one
 * lookup per cell, and each result is weighted by its cell's size. The weighted name totals and
 * the spread around the centroid decide the level, or null.
 */
package app.geojson

import app.geolocation.ReverseGeocodeService
import app.memories.Coordinate
import app.memories.Event
import app.memories.Geohash
import app.memories.hasCoordinates
import app.util2.centroid
import app.util2.distanceBetween
import app.util2.identity

class ClusterPlaceNamer(private val reverseGeocoder: ReverseGeocodeService) {
    init {
        identity(this)
    }

    /**
     * Returns null with no lookup when no moment has coordinates.
     */
    suspend fun geocodeCluster(event: Event): String? {
        return when {
            event.moments.any { it.hasCoordinates } -> resolveClusterName(event)
            else -> null
        }
    }

    private suspend fun resolveClusterName(cluster: Event): String? {
        val coordinates = cluster.mediaIds.mapNotNull { it.metadata.coordinate }

        // The spread is measured on the middle 80% of the coordinates only.
        val maxDistance = coordinates.let { feat ->
            val lowerBound = (feat.size * 0.1).toInt()
            // Example: 10 coordinates keep indices 1 to 8, while a single coordinate leaves an
            // empty slice. The trim is by list position, not by distance.
            val upperBound = (feat.size * 0.9).toInt()
            feat.slice(lowerBound..<upperBound)
        }.centroidDistance()
        // Each precision-6 cell is geocoded by its first coordinate. Cells with no result are
        // dropped, so the totals cover only resolved cells.
        val neighborhoods = coordinates
            .groupBy { Geohash(it.lat, it.lon, 6) }
            .values
            .mapNotNull { group ->
                reverseGeocoder.resolveCoordinates(listOf(group.first())).firstOrNull()?.let { geolocation ->
                    LocationFrequency(geolocation, group.size)
                }
            }

        val (city, cityCount) = mostFrequentName(neighborhoods) {
            it.city
        }

        val (state, stateCount) = mostFrequentName(neighborhoods) {
            it.state
        }

        val (country, countryCount) = mostFrequentName(neighborhoods) {
            it.country
        }

        val (island, islandCount) = mostFrequentName(neighborhoods) {
            it.island
        }

        val (region, regionCount) = mostFrequentName(neighborhoods) {
            it.region
        }

        // Pick one naming level based on the spread and the name frequencies.
        val components = arrayOf(city, state, country, region, island)
        // A tight spread, or a city holding over 80% of the weight (e.g. 9 of 10), names the city.
        // It names the island instead when islandCount reaches half of cityCount.
        return if (maxDistance < 15.0 || cityCount > neighborhoods.sumOf { it.count } * 0.8) {
            val index = if ((cityCount * 0.5) > islandCount) 0 else 4
            components.getOrNull(index)
        } else if (island != null && islandCount > stateCount * 0.5) {
            components.getOrNull(4)
        } else {
            // Index 3 is region, 2 country and 1 state; -1 makes getOrNull return null.
            val index = when {
                region != null && regionCount > (stateCount * 0.45) -> 3
                state != null && country != null -> {
                    if (stateCount < countryCount * 0.6) 2 else 1
                }

                else -> -1
            }
            components.getOrNull(index)
        }
    }

    /**
     * Sums the counts for each extracted name and keeps the largest, breaking ties by the later
     * name in string order. Returns (null, 0) when no location has that name.
     */
    private fun mostFrequentName(
        locations: List<LocationFrequency>,
        extract: (Geolocation) -> String?
    ): Pair<String?, Int> =
        locations
            .mapNotNull { locFreq -> extract(locFreq.location)?.let { it to locFreq } }
            .groupBy({ it.first }, { it.second })
            .maxWithOrNull(
                compareBy<Map.Entry<String, List<LocationFrequency>>> { it.value.sumOf { it.count } }
                    .thenBy { it.key }
            )?.let { (name, freqs) ->
                name to freqs.sumOf { it.count }
            } ?: (null to 0)

    /**
     * Greatest distance from the centroid to any coordinate, or 0.0 when centroid() gives null or
     * the list is empty.
     */
    private fun List<Coordinate>.centroidDistance(): Double {
        val center = centroid() ?: return 0.0
        return asSequence().map { coord -> distanceBetween(center, coord) }.maxOrNull() ?: 0.0
    }

    data class LocationFrequency(val location: Geolocation, val count: Int)
}
