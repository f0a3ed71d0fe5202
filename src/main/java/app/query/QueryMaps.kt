package app.query

/**
 * Query parameter utilities for hashing and processing query parameters.
 */

/**
 * Flattens a nested map into a flat map with dot-notated keys.
 * Only nested maps with a non-empty set of String keys are flattened.
 */
fun Map<String, Any?>.flatten(prefix: String = ""): Map<String, Any?> {
    // With an empty prefix no leading dot is added, so top-level keys stay bare; e.g. {"a": {"b":
    // 1}} becomes {"a.b": 1}.
    val sep = if (prefix.isNotEmpty()) "$prefix." else prefix
    // If a flattened key collides with a literal dotted key, toMap keeps whichever pair comes
    // last.
    return flatMap { (key, value) ->
        if (value is Map<*, *> && value.keys.isStringSet()) {
            // The cast is sound because isStringSet just confirmed every key is a String; maps
            // with empty or non-String keys stay as single values.
            @Suppress("UNCHECKED_CAST")
            (value as Map<String, Any?>).flatten(sep + key).toList()
        } else {
            listOf(sep + key to value)
        }
    }.toMap()
}

/**
 * Computes a hash for a query, optionally including only specific fields.
 *
 * @param masks Array of field names to include in the hash. If null or empty, all fields are included.
 * @return A consistent hash value for the query
 */
fun Map<String, Any?>.hashQuery(masks: Array<String>?): Long {
    val flatQuery = flatten()
    val queryStr = StringBuilder()
    // An empty mask array is treated like null, so every field is hashed.
    val includedFields = masks?.takeIf { it.isNotEmpty() }

    if (includedFields != null) {
        val flatMap = flatQuery
        // Sorting makes the hash independent of mask order; blank mask names are skipped, and mask
        // names must be the flattened dotted keys.
        includedFields.sorted().filter { it.isNotEmpty() }.forEach { key ->
            val value = flatMap[key]
            // Null and empty-string values are left out, so a missing key and an empty value hash
            // the same.
            if (!value.isEmptyValue()) {
                queryStr.append(key).append(":").append(value ?: "null")
            }
        }
    } else {
        // Sorting by key makes the hash independent of the map's iteration order.
        flatQuery.toSortedMap().forEach { (key, value) ->
            if (!value.isEmptyValue()) {
                queryStr.append(key).append(":").append(value ?: "null")
            }
        }
    }

    // Entries are joined with no separator, so different queries can build the same string.
    return StringHasher.hash(queryStr.toString())
}

private fun Any?.isEmptyValue() = this == null || (this is String && isEmpty())

private fun Iterable<*>.joinValues(separator: String): String = joinToString(separator)

/**
 * Serializes the map as indented JSON, falling back to toString() on failure.
 */
fun Map<String, Any?>.toJson(): String {
    return try {
        // JSONObject can throw on values it cannot serialize; the plain map text is returned
        // instead.
        org.json.JSONObject(this).toString(4)
    } catch (e: Exception) {
        toString()
    }
}

/**
 * Extension function to format query parameters from the map.
 */
fun Map<String, Any?>.toQueryString(): String {
    val urlBuilder = StringBuilder()

    forEach { (key, value) ->
        val encodedKey = UrlEncoder.encode(key) ?: return@forEach

        val encodedValue: String? = when (value) {
            is List<*> -> UrlEncoder.encode(value.joinValues(","))
            else -> UrlEncoder.encode(value?.toString())
        }

        val paramString = encodedKey.param(encodedValue)
        if (paramString != null) {
            urlBuilder.append(paramString)
        }
    }

    // Each parameter starts with '&', so the first one is removed; an empty map gives "".
    return if (urlBuilder.isNotEmpty()) {
        urlBuilder.substring(1)
    } else {
        urlBuilder.toString()
    }
}

/**
 * Formats a parameter as a URL query string parameter.
 */
private fun String?.param(value: String?): String? {
    // Blank keys and null values produce no parameter.
    return if (!isNullOrBlank() && value != null) {
        "&$this=$value"
    } else null
}
