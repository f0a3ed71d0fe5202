package de.obberix.myphotos.client.error

/**
 * @param requestId enrich after the failed response with the header value
 * @param serverId enrich after the failed response with the header value
 */
data class ErrorResponse(
    val code: Int,
    val message: String?,
    val supportToken: String?,
    val additional: String?,
    val requestId: String?,
    val serverId: String?,
)
