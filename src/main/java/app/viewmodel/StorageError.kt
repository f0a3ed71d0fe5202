/*
 * Maps numeric storage error codes to entries; an unmatched code such as 200 becomes UNKNOWN.
 */
package app.viewmodel

enum class StorageError(val code: Int) {
    UNKNOWN(-1),
    NOT_ENOUGH_STORAGE(107),
    ALBUM_NOT_ENOUGH_STORAGE(118);

    companion object {
        fun fromCode(code: Int): StorageError {
            return StorageError.entries.firstOrNull { it.code == code } ?: UNKNOWN
        }
    }
}
