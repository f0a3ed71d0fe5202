/*
 * Holds one news item; only photoIds and tsPublished may be null.
 */
package app.news

data class News(
    val id: String,
    val title: String,
    val text: String,
    val language: String,
    val country: String,
    val teaserText: String,
    val clientId: Int,
    val tsCreated: Long,
    val photoIds: List<String>?,
    val published: Boolean,
    val tsPublished: Long?
)
