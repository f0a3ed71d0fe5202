/*
 * Copies a NewsResponse into a News field by field, in constructor order.
 */
package app.news

import de.obberix.myphotos.client.news.NewsResponse

fun NewsResponse.toNews() = News(
    id,
    title,
    text,
    language,
    country,
    teaserText,
    clientId,
    tsCreated,
    photoIds,
    published,
    tsPublished
)
