/*
 * Maps string keys to a sealed set of container kinds and back again. Most kinds are singleton
 * objects, while Projects and OrderedProducts are data classes that carry a ProjectData or
 * OrderedProductData payload. create takes these payloads as optional arguments. getTypeName
 * ignores the payload when it turns a kind back into its key.
 */
package app.search

import app.clients.ClientData
import de.obberix.myphotos.client.orderedProducts.PreviewConfiguration

sealed class ContainerType {
    companion object {
        /**
         * An unknown key returns null, so the result is nullable. The "projects" and
         * "orderedProduct" keys need their matching data argument, and a null there throws through
         * !!. Both "tags" and "tag" give TagDestination, which maps back to "tag".
         */
        fun create(type: String, projectData: ProjectData? = null, orderedProductData: OrderedProductData? = null) = when (type) {
            "photos_share" -> PhotosShareDestination
            "album" -> AlbumType
            "event" -> EventType
            "location" -> LocationDestination
            "ordered_products" -> OrderedProductsDestination
            "projects" ->  Projects(projectData!!)
            "project" -> ProjectDestination
            "faces" -> FacesDestination
            "tags", "tag" -> TagDestination
            "orderedProduct" -> OrderedProducts(orderedProductData!!)
            else -> null
        }

        /**
         * There is no else branch because every sealed subclass is covered, so a new subclass
         * won't compile until it gets a key here. create has an else and needs its own edit.
         */
        fun getTypeName(type: ContainerType) = when (type) {
            is AlbumType -> "album"
            is EventType -> "event"
            is LocationDestination -> "location"
            is OrderedProducts -> "orderedProduct"
            is OrderedProductsDestination -> "ordered_products"
            is ProjectDestination -> "project"
            is Projects -> "projects"
            is FacesDestination -> "faces"
            is TagDestination -> "tag"
            is PhotosShareDestination -> "photos_share"
        }
    }

    object PhotosShareDestination: ContainerType()
    object AlbumType: ContainerType()
    object EventType: ContainerType()
    object LocationDestination: ContainerType()
    object ProjectDestination: ContainerType()
    data class Projects(val projectData: ProjectData): ContainerType()
    object OrderedProductsDestination: ContainerType()
    data class OrderedProducts(val orderedProductData: OrderedProductData): ContainerType()
    object FacesDestination: ContainerType()
    object TagDestination: ContainerType()

    data class ProjectData(
        val articleId: Int,
        val articleGroupId: Int,
        override val clientId: Int,
        val tsContentChanged: Long,
        val storageUsedInBytes: Long,
        val previewId: String?,
        val previewAvailable: Boolean?,
        val productDescription: String,
        val lockId: String?
    ) : ClientData.ClientEntry {
        /**
         * Fulfils ClientEntry's articleGroup by returning articleGroupId.
         */
        override val articleGroup: Int
            get() = articleGroupId
    }
    /**
     * Every field defaults to null, so OrderedProductData() with no arguments is valid.
     */
    data class OrderedProductData(
        val id: String?=null,
        val articleGroupId: Int?=null,
        override val clientId: Int?=null,
        val articleDescription: String?=null,
        val storageUsedInBytes: Long?=null,
        val tsCreated: Long?=null,
        val pages: Int?=null,
        val backCoverIndex: Long?=null,
    val previewConfiguration: PreviewConfiguration?= null
) : ClientData.ClientIdEntry

}
