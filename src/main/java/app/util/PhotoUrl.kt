package app.util

import app.url.UrlBuilder

/**
 * Builds a partial photo url without the width and height parameters
 * added on
 */
fun buildPhotoUrl(baseUrl: String, id: String, cldId : String? = null): String =
    UrlBuilder(baseUrl).addPathPart("photos/$id.jpg").addQueryParam("cldId", cldId).build()

/**
 * Builds the photo url, or returns null when the base url or the id is missing
 */
fun buildPhotoUrlOrNull(baseUrl: String?, id : String? = null, cldId: String? = null) : String? =
    if(baseUrl != null && id != null)
        /**
         * Null base url or null id both yield null rather than a partial url.
         */
        buildPhotoUrl(baseUrl, id, cldId)
    else null

fun String.buildPhotoSizeUrl(id : String, size : String = "minHeight300") : String =
    UrlBuilder(this)
        .addPathPart("photos/$id.jpg")
        .addQueryParam("size", size)
        .build()

fun String.buildPreviewUrl(productId: String?, page: Int = 0, size: String? = null) : String =
    UrlBuilder(this)
        // The path needs a non-blank product id and a non-negative page
        .addCheckedPathPart("orderedProducts/$productId/previews/$page.jpg") {
            // When this check fails the path part is governed by addCheckedPathPart, so a null id
            // never reaches the url as text unchecked.
            !productId.isNullOrBlank() && page >= 0
        }
        .addQueryParam("size", size)
        .addQueryParam("previewType", "composite")
        .build()

fun String.buildPreviewStreamUrl(projectId: String?, previewId: String?): String =
    UrlBuilder(this)
        .addCheckedPathPart("projects/$projectId/previews/$previewId/stream") {
            // Both ids must be non-blank for the stream path to be added.
            !projectId.isNullOrBlank() && !previewId.isNullOrBlank()
        }
        .build()
