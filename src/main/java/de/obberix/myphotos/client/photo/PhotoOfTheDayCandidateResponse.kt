/*
 * One photo-of-the-day candidate: a required detailed photo plus optional strings that default to
 * null.
 */
package de.obberix.myphotos.client.photo

data class PhotoOfTheDayCandidateResponse (

    var photo: DetailedPhotoResponse,

    var title: String? = null,

    var subTitle: String? = null,

    var roi: String? = null,

    var linkTo: String? = null

)

{
}
