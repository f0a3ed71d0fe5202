/*
 * Gson deserializer that turns a JSON error object into an ErrorResponse, reading its fields one
 * by one; the header-derived fields are left null.
 */
package de.obberix.myphotos.client.error

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject

import java.lang.reflect.Type

internal class ErrorDeserializer : JsonDeserializer<ErrorResponse> {
    private fun asStringWithFallback(element: JsonElement): String {
        // Primitives give their plain value; objects and arrays come back as their JSON text, e.g.
        // {"a":1}.
        return if (!element.isJsonPrimitive) {
            element.toString()
        } else {
            element.asString
        }
    }

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): ErrorResponse {
        val obj = json as JsonObject
        // Required: without a numeric code the read fails.
        val code = obj.get("code").asInt
        val message = obj.get("message")?.takeUnless { it.isJsonNull }?.asString
        val supportToken = obj.get("supportToken")?.takeUnless { it.isJsonNull }?.asString
        val additional = obj.get("additional")?.let { asStringWithFallback(it) }
        return ErrorResponse(code, message, supportToken, additional, null, null)
    }
}
