package de.obberix.myphotos.repository.dashboard

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import de.obberix.myphotos.client.account.UserStorageStatsResponse
import de.obberix.myphotos.client.dashboard.DashboardTileResponse
import java.lang.reflect.Type

/**
 * Custom deserializer for DashboardTileResponse.
 *
 * The "data" field is deserialized generically as a map.
 *
 * Special case: For "greeting" tiles, the data contains a nested "stats" field that needs
 * to be deserialized as UserStorageStatsResponse instead of a generic map.
 */
class DashboardTileResponseDeserializer : JsonDeserializer<DashboardTileResponse> {

    /**
     * Builds the greeting map with typed stats so callers can cast "stats" to
     * UserStorageStatsResponse; a missing firstname, lastname or stats field throws rather than
     * yielding null.
     */
    private fun parseGreeting(
        jsonObject: JsonObject,
        context: JsonDeserializationContext
    ): Map<String, Any> {
        val firstName = jsonObject.get("firstname").asString
        val lastName = jsonObject.get("lastname").asString
        // Without this typed call Gson would turn stats into a generic map of doubles.
        val stats = jsonObject.get("stats")
            .let { context.deserialize(it, object : TypeToken<UserStorageStatsResponse>() {}.type) as UserStorageStatsResponse }
        return mapOf("firstname" to firstName, "lastname" to lastName, "stats" to stats)
    }

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): DashboardTileResponse {
        // The cast throws ClassCastException if a tile is not a JSON object.
        val jsonObject = json as JsonObject
        val mapType = object : TypeToken<Map<String, Any>>() {}.type
        val name = jsonObject.get("name").asString
        // Only the exact name "greeting" gets typed stats; every other tile keeps a plain map.
        val data = if (name == "greeting") {
            val dataObject = jsonObject.getAsJsonObject("data")
            parseGreeting(dataObject, context)
        } else {
            val dataElement = jsonObject.get("data")
            // A null or missing data element comes back null and is read as an empty map.
            context.deserialize(dataElement, mapType) as Map<String, Any>? ?: emptyMap()
        }

        // ranking and rankingReason are required; absence throws a NullPointerException.
        val ranking = jsonObject.get("ranking").asInt
        val rankingReason = jsonObject.get("rankingReason").asString

        return DashboardTileResponse(
            name = name,
            ranking = ranking,
            rankingReason = rankingReason,
            data = data
        )
    }
}
