/*
 * A recursive node of the geo cluster tree, holding a point, a leaf flag, optional counts and
 * nullable child nodes.
 */
package de.obberix.myphotos.client.geo

data class GeoNodeResponse (
	val id      : String?               ,
	val point     : GeoPoint            ,
	val leaf    : Boolean               ,
	val zoom      : Int?                ,
	val photoCount: Int?                ,
	val videoCount: Int?                ,
	val children: List<GeoNodeResponse>?
)
