/*
 * Request body naming a series' favorite photo; it defaults to null.
 */
package de.obberix.myphotos.client.photo

data class ChangeSeriesFavoritePhotoParam (
    val favoritePhotoId : String? = null
)
