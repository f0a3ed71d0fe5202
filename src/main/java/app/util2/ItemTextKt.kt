package app.util2

import app.memories.MediaId

// SHA-256 hex of the sorted values joined together, lowercased
fun List<MediaId>.joinLowerCase(): String {
    // Sorting first makes the hash independent of input order: [b, a] and [a, b] hash the same.
    return sorted().joinToString(separator = "") { item -> item.value }.hexSha256().lowercase()
}
