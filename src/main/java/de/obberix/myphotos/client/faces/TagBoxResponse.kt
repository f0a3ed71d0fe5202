/*
 * Describes one box tagged on a photo: its rectangle from x, y, width and height, its face
 * expression, and optional album details.
 */
package de.obberix.myphotos.client.faces

data class TagBoxResponse (
    val id: TagBoxId                  ,
    val photoId: String               ,
    val albumId: String?                    ,
    val albumName: String?                  ,
	val albumCoverId: String?               ,
    val faceExpression: String        ,
    val x     : Int                   ,
    val y     : Int                   ,
    val width : Int                   ,
    val height: Int                   ,
    val faceQualityScore: Float?      ,
    val detectScore: Float?
)
