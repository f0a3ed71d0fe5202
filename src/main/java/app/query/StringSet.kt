package app.query

/**
 * Checks if a set is non-empty and contains only strings.
 *
 * @return True if the set contains only strings, false otherwise
 */
fun Set<Any?>.isStringSet(): Boolean {
    // An empty set returns false, so empty nested maps are kept as values.
    return isNotEmpty() && all { it is String }
}
