package de.obberix.myphotos.client.sharing

/** This class models the request parameter for a new sharing session.
 * @param shareToken the token of the shared entity.
 * @param password only required, when the shared entity is password secured.
 * @param clientVersion The version string for this client.
 * @param tradingPartnerId an optional trading partner id.
 */
data class NewSharingSessionParam(
   val shareToken: String,
   val password: String? = null,
   val clientVersion: String? = null,
   val tradingPartnerId: Int? = null,
)
