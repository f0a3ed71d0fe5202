/*
 * Maps filter items and filter sets to display text. Item labels switch on the item's set id.
 * Client and product group labels look up a resource name built from a prefix and the int value.
 * Rating labels use a plural resource with the value as quantity. Known type values map to fixed
 * strings. Group labels come from string resources, while getFilterGroupTitle returns fixed
 * English text.
 */
package app.filter

import account.model.FilterItem
import account.model.FilterSet
import android.content.Context
import app.res.StringIds
import app.res.ResIdsGroupSeven
import app.resources2.getQuantityText
import app.resources2.getStringByName

/**
 * For clients, ratings and productGroups the value must be an Int, or the cast throws.
 */
fun FilterItem.getFilterItemLabel(context: Context) = when (setId) {
    "clients" -> context.getStringByName("clientNameForId_", value as Int)
    "types" -> {
        // Unknown type values fall back to toString, so "pdf" shows as pdf.
        when (value) {
            "image" -> context.getString(StringIds.filter_type_image)
            "video" -> context.getString(StringIds.filter_type_video)
            "raw" -> context.getString(StringIds.filter_type_raw)
            else -> value.toString()
        }
    }
    "ratings" -> context.getQuantityText(ResIdsGroupSeven.filter_ratings, value as Int)
    "no_ratings" -> context.getString(StringIds.filter_no_ratings)
    "productGroups" -> context.getStringByName("articleGroup_", value as Int)
    else -> value.toString()
}

fun FilterSet.getFilterGroupLabel(context: Context) = when (id) {
    "clients" -> context.getString(StringIds.filter_group_clients)
    "models" -> context.getString(StringIds.filter_group_models)
    "tags" -> context.getString(StringIds.filter_group_tags)
    "ratings" -> context.getString(StringIds.filter_group_ratings)
    "locations" -> context.getString(StringIds.filter_group_locations)
    "types" -> context.getString(StringIds.filter_group_types)
    "faces" -> context.getString(StringIds.filter_group_faces)
    "productGroups" -> context.getString(StringIds.filter_group_product_groups)
    "years" -> context.getString(StringIds.filter_group_years)
    else -> id
}

/**
 * These titles are not localized, and clients and productGroups have no case here, so they return
 * the raw id.
 */
fun FilterSet.getFilterGroupTitle(): String = when (id) {
    "models" -> "Models"
    "tags" -> "Objects"
    "ratings" -> "Ratings"
    "locations" -> "Locations"
    "types" -> "File Formats"
    "faces" -> "Persons"
    "years" -> "Years"
    else -> id
}
