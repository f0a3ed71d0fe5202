package app.work.prefs

import androidx.work.Data

// -1 serves as the marker for a missing value.
internal fun Data.getLongOrNull(key: String): Long? {
    // A stored value of -1 also reads as null.
    return getLong(key, -1L).takeIf { it != -1L }
}
