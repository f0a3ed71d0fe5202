/*
 * Names the four edit kinds that AlbumSettingsViewModel's editAction LiveData carries as events.
 */
package album.viewmodel

enum class AlbumEditAction {
    CHANGE_NAME,
    MERGE_FACES,
    CHANGE_VISIBILITY,
    CHANGE_COVER
}
