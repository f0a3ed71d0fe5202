package de.obberix.myphotos.repository.dashboard

/**
 * The value under [key] of a tile's data map as [T]; a missing key or a value of another type is
 * an IllegalArgumentException, which turns the tile into an error tile where the caller runs safely.
 */
inline fun <reified T> getFromMap(map: Map<String, Any?>, key: String): T =
    map[key] as? T ?: throw IllegalArgumentException("Tile data has no $key of type ${T::class.simpleName}")

/** The value under [key] as [T], or [default] when it is missing or of another type. */
inline fun <reified T> getOrDefaultFromMap(map: Map<String, Any?>, key: String, default: T): T = map[key] as? T ?: default
