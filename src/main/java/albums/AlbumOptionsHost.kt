package albums

/**
 * A view model that holds a detail screen's options (the person detail's AlbumSettingsViewModel).
 */
interface AlbumOptionsHost
