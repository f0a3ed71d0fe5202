package app.query

/**
 * Hashing utilities for query parameters.
 */

/**
 * Computes a hash for query parameters.
 */
fun hash(params: Map<String, Any?>?, masks: Array<String>?): Long {
    // A null map returns HASH_NONE, which a real hash can also equal.
    return params?.hashQuery(masks) ?: HASH_NONE
}

/**
 * Sentinel value indicating no hash was computed.
 */
const val HASH_NONE = -1L
