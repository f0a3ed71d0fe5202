package app.url

import java.net.URLEncoder

/**
 * Builds a url from a base url, path parts and query parameters, in the order they are added.
 * Path parts are joined with single slashes; query parameters without a value are left out.
 */
class UrlBuilder(private val baseUrl: String) {

    private val pathParts = mutableListOf<String>()
    private val queryParams = mutableListOf<Pair<String, String>>()

    fun addPathPart(part: String): UrlBuilder {
        pathParts.add(part.trim('/'))
        return this
    }

    /**
     * The part is added only when [check] returns true; otherwise the url stays as it was.
     */
    fun addCheckedPathPart(part: String, check: () -> Boolean): UrlBuilder {
        if (check()) addPathPart(part)
        return this
    }

    /**
     * A null value adds nothing, so optional parameters can be passed unconditionally.
     */
    fun addQueryParam(name: String, value: String?): UrlBuilder {
        if (value != null) queryParams.add(name to value)
        return this
    }

    fun build(): String {
        val url = StringBuilder(baseUrl.trimEnd('/'))
        pathParts.forEach { url.append('/').append(it) }
        queryParams.forEachIndexed { index, (name, value) ->
            url.append(if (index == 0) '?' else '&')
                .append(encode(name))
                .append('=')
                .append(encode(value))
        }
        return url.toString()
    }

    private fun encode(text: String): String = URLEncoder.encode(text, Charsets.UTF_8.name())
}
