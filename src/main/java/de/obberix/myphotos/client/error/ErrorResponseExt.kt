/*
 * Converts a Retrofit HttpException into an ErrorResponse: it reads the error body, parses it with
 * Gson using ErrorDeserializer, then copies in the request and server id headers. A null
 * exception, a missing body or the exact empty-object body yields null.
 */
@file:JvmName("ErrorResponseKt")

package de.obberix.myphotos.client.error

import com.google.gson.GsonBuilder

import retrofit2.HttpException

/**
 * Gives a plain function under the JVM name toErrorResponseOf, delegating to the extension.
 */
@JvmName("toErrorResponseOf")
fun toErrorResponse(exception: HttpException?): ErrorResponse? = exception.toErrorResponse()

fun HttpException?.toErrorResponse(): ErrorResponse? {
    if (this == null) return null

    val errorBodyString = response()?.errorBody()?.string()

    // An empty JSON object body is not parsed as an error response
    val emptyResponse = (errorBodyString == "{}\n")

    val response =
        GsonBuilder()
            .registerTypeAdapter(
                ErrorResponse::class.java,
                ErrorDeserializer(),
            ).create().let {
                if (errorBodyString != null && !emptyResponse) {
                    it.fromJson(errorBodyString, ErrorResponse::class.java)
                } else {
                    null
                }
            }

    // enrich the response with headers information
    return response?.copy(
        requestId = response()?.headers()?.get("cmp-request-id"),
        serverId = response()?.headers()?.get("cmp-server-id"),
    )
}
