/*
 * Turns search suggestions and container types into localized type labels read from string
 * resources through a Context. The two public functions delegate to private Context extensions,
 * and any unmapped input throws IllegalArgumentException.
 */
package app.search2

import android.content.Context
import app.res.StringIds
import app.search.ContainerType
import app.search.NamedSuggestion
import app.search.SearchSuggestion
import app.search.SearchSuggestionPhoto

fun getDisplayName(suggestion: SearchSuggestion, context: Context): String = context.resolveDisplayName(suggestion)

fun getContainerDisplayName(containerType: ContainerType, context: Context): String = context.resolveContainerName(containerType)

/**
 * Named suggestions reuse the label of their container type, photo suggestions get the photo
 * label, and any other suggestion subtype is rejected.
 */
private fun Context.resolveDisplayName(suggestion: SearchSuggestion) =
        when (suggestion) {
            is NamedSuggestion -> resolveContainerName(suggestion.type)
            is SearchSuggestionPhoto -> getString(StringIds.photoTypeName)
            else -> throw IllegalArgumentException("Display name type [$suggestion] is not supported")
        }

private fun Context.resolveContainerName(containerType: ContainerType) =
        when (containerType) {
            ContainerType.AlbumType -> getString(StringIds.albumTypeName)
            ContainerType.EventType -> getString(StringIds.eventTypeName)
            ContainerType.PlaceType -> getString(StringIds.placeTypeName)
            ContainerType.TagType -> getString(StringIds.tagTypeName)
            ContainerType.DocumentType -> getString(StringIds.documentTypeName)
            // Recent and every OrderedProductsType instance share the recent label, since the is
            // check matches any instance rather than one object.
            ContainerType.RecentType, is ContainerType.OrderedProductsType -> getString(StringIds.recentTypeName)
            ContainerType.FavoriteType -> getString(StringIds.favoriteTypeName)
            else -> throw IllegalArgumentException("Display name [$containerType] is not supported")
        }
