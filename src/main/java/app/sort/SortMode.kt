/*
 * Enumerates the sort choices that album sorting and labelling switch on.
 */
package app.sort

enum class SortMode {
    NEWEST, OLDEST, LAST_UPLOADED, LAST_CREATED, LAST_ADDED, A_TO_Z, Z_TO_A, ELEMENT_COUNT ,LAST_CHANGED
}
