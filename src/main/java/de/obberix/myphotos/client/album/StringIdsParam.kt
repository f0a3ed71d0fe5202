/*
 * Body for addPhotos, carrying the photo ids as one list.
 */
package de.obberix.myphotos.client.album

data class StringIdsParam(val ids: List<String>)
