/*
 * Holds requested changes to a photo; every field is nullable and defaults to null, so callers
 * name only those they set.
 */
package de.obberix.myphotos.client.photo

data class PhotoChangeParam (

    val name: String? = null,

    val timestamp: Long? = null,

    val rotation: Int? = null,

    val rating: Int? = null,

    val userComment: String? = null,

    val lat: Double? = null,

    val lon: Double? = null,

    val removeGpsData: Boolean? = null

)

{
}
