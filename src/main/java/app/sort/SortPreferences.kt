/*
 * Exposes the current SortMode as a property implementers read and overwrite.
 */
package app.sort

interface SortPreferences {
    var sortMode: SortMode
}
