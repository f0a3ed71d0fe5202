/*
 * Declares an empty singleton object with no state or members.
 */
package album.viewmodel

object AlbumEditSingleton
