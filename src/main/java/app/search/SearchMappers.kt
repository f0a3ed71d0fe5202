/*
 * Turns client search and suggestion responses into SearchState values. toSearchState picks a
 * single state; for Success it sends each SearchResultItem through toSearchResultEntity, which
 * dispatches on the item's type to a per-kind builder. Items with an unknown type or nothing to
 * build an album from become null and are dropped by mapNotNull. toSuggestions likewise turns each
 * item into a photo or container suggestion and drops those it cannot map.
 */
package app.search

import account.model.BaseImage
import account.model.toPhotoAlbum
import app.projects.toProjectWithUrl
import de.obberix.myphotos.client.search.SearchResultItem
import de.obberix.myphotos.client.search.SearchResultResponse
import de.obberix.myphotos.client.search.SuggestionItem
import de.obberix.myphotos.client.search.SuggestionsResponse
import orderedproducts.OrderedProductMapper

/**
 * Album-only builders return null when the item has no album; cldId is handed to toPhotoAlbum
 * unchanged.
 */
private fun toCollectionsEntity(result: SearchResultItem, baseUrl: String, cldId: String?): SearchResultEntityCollections? {
    val album = result.album
    return if (album != null) {
        SearchResultEntityCollections(
                score = result.score,
                album = album.toPhotoAlbum(baseUrl, cldId)
        )
    } else null
}

private fun toEventsEntity(result: SearchResultItem, baseUrl: String, cldId: String?): SearchResultEntityEvents? {
    val album = result.album
    return if (album != null) {
        SearchResultEntityEvents(
                score = result.score,
                album = album.toPhotoAlbum(baseUrl, cldId)
        )
    } else null

}

private fun toFacesEntity(result: SearchResultItem, baseUrl: String, cldId: String?): SearchResultEntityFaces? {
    val album = result.album
    return if (album != null) {
        SearchResultEntityFaces(
                score = result.score,
                album = album.toPhotoAlbum(baseUrl, cldId)
        )
    } else null

}

private fun toPlacesEntity(result: SearchResultItem, baseUrl: String, cldId: String?): SearchResultEntityPlaces? {
    val album = result.album
    return if (album != null) {
        SearchResultEntityPlaces(
                score = result.score,
                album = album.toPhotoAlbum(baseUrl, cldId)
        )
    } else null

}

/**
 * Prefers the album; only when it is null is the product built from orderedProducts, and both
 * missing gives null.
 */
private fun toProductEntity(result: SearchResultItem, baseUrl: String, cldId: String?): SearchResultEntityProduct? {
    val album = result.album
    return if (album != null) {
        SearchResultEntityProduct(
                score = result.score,
                album = album.toPhotoAlbum(baseUrl, cldId)
        )
    } else {
        // Without an album, fall back to the ordered product
        val orderedProducts = result.orderedProducts
        if (orderedProducts != null) {
            SearchResultEntityProduct(
                    score = result.score,
                    album = OrderedProductMapper.toOrderedProductWithBaseUrl(orderedProducts, baseUrl)
            )
        } else null
    }
}

/**
 * Same fallback order as toProductEntity: the album first, then projects converted with the base
 * URL, else null.
 */
private fun toProjectEntity(result: SearchResultItem, baseUrl: String, cldId: String?): SearchResultEntityProject? {
    val album = result.album
    return if (album != null) {
        SearchResultEntityProject(
                score = result.score,
                album = album.toPhotoAlbum(baseUrl, cldId)
        )
    } else {
        // Without an album, fall back to the project
        val projects = result.projects
        if (projects != null) {
            SearchResultEntityProject(
                    score = result.score,
                    album = projects.toProjectWithUrl(baseUrl)
            )
        } else null
    }

}

/**
 * Every state except Idle requires a non-null query; a null query there makes requireNotNull throw
 * IllegalArgumentException.
 */
fun SearchResultResponse.toSearchState(baseUrl: String, mediaItems: List<BaseImage>): SearchState {
    // hasResults is decided before entities are mapped, so if every entity maps to null the result
    // is still Success, with an empty entities list.
    val hasResults = mediaItems.isNotEmpty() or entities.isNotEmpty()
    val hasCorrections = corrections.isNullOrEmpty().not()
    // A null serviceAvailable counts as false.
    val isSearchEnabled = serviceAvailable == true
    // Checks run in order: results win over corrections, corrections over NoResults, and Idle is
    // the fallback. Example: no media, no entities and corrections ["cat"] give Correction even
    // when the service is available.
    return when {
        hasResults ->
            SearchState.Success(
                    query = requireNotNull(query),
                    mediaItems = mediaItems,
                    entities = entities.mapNotNull { toSearchResultEntity(it, baseUrl) }
            )
        // hasCorrections has already found corrections neither null nor empty before the !! below.
        hasCorrections ->
            SearchState.Correction(
                query = requireNotNull(query),
                corrections = corrections!!
            )
        isSearchEnabled -> {
            SearchState.NoResults(requireNotNull(query))
        }
        else ->
            SearchState.Idle
    }
}

/**
 * toSearchState passes no cldId, so on that path every album gets a null cldId. A null or unlisted
 * type falls to else and yields null.
 */
private fun toSearchResultEntity(result: SearchResultItem, baseUrl: String, cldId: String? = null) =
        when (ContainerType.create(result.type)) {
            ContainerType.AlbumType -> toCollectionsEntity(
                    result,
                    baseUrl,
                    cldId
            )
            ContainerType.EventType -> toEventsEntity(result, baseUrl, cldId)
            ContainerType.FacesDestination -> toFacesEntity(result, baseUrl, cldId)
            ContainerType.TagDestination -> toTagsEntity(result, baseUrl, cldId)
            ContainerType.LocationDestination -> toPlacesEntity(result, baseUrl, cldId)
            ContainerType.ProjectDestination -> toProjectEntity(
                    result,
                    baseUrl,
                    cldId
            )
            // The OrderedProductsDestination object and any OrderedProducts instance both go to
            // the same product builder.
            ContainerType.OrderedProductsDestination -> toProductEntity(
                    result,
                    baseUrl,
                    cldId
            )
            is ContainerType.OrderedProducts -> toProductEntity(
                    result,
                    baseUrl,
                    cldId
            )
            else -> null
        }

private fun toTagsEntity(result: SearchResultItem, baseUrl: String, cldId: String?): SearchResultEntityTags? {
    val album = result.album
    return if (album != null) {
        SearchResultEntityTags(
                score = result.score,
                album = album.toPhotoAlbum(baseUrl, cldId)
        )
    } else null
}

/**
 * Keeps the response order and drops items toSuggestion returns null for.
 */
fun SuggestionsResponse.toSuggestions(): SearchState.Suggestions {
    return SearchState.Suggestions(suggestions.mapNotNull(::toSuggestion))
}

private fun toSuggestion(item: SuggestionItem): SearchSuggestion? {
    return when {
        // "photo" is matched before ContainerType.create runs, and it yields a suggestion holding
        // only the text.
        item.type == "photo" -> toSearchSuggestion(item)
        else -> {
            ContainerType.create(item.type)?.let { type -> toNamedSuggestion(type, item) }
        }
    }
}

/**
 * A missing item.id throws NullPointerException here.
 */
private fun toNamedSuggestion(containerType: ContainerType, item: SuggestionItem) =
        SearchSuggestionContainer(
                name = item.suggest,
                id = item.id!!,
                type = when (containerType) {
                    // Swaps the OrderedProductsDestination marker for an OrderedProducts value
                    // that carries this suggestion's id; any other type is kept.
                    ContainerType.OrderedProductsDestination -> ContainerType.OrderedProducts(
                            ContainerType.OrderedProductData(
                                    id = item.id
                            )
                    )
                    else -> containerType
                }
        )

private fun toSearchSuggestion(item: SuggestionItem) =
        SearchSuggestionPhoto(
                name = item.suggest
        )
