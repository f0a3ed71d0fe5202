package app.url

import android.content.Context
import de.obberix.myphotos.R
import java.net.URI

/**
 * The one setting for where the app reaches its server: the API base URL, ending in the API prefix
 * /api/2.0/api/. Its default is the string resource api_base_url; the system property
 * [PROPERTY] overrides it, which is how the start command and the tests point the app at the
 * stand-in server on this machine. Retrofit, the image and host URLs the code builds and the
 * reverse-geocoding client all read it here.
 */
object ApiBaseUrl {

    const val PROPERTY = "myphotos.apiBaseUrl"

    @Volatile
    private var resourceDefault: String? = null

    /**
     * Reads the default from the app's resources; called once when the app's objects are made, so
     * that [value] is known to callers without a context.
     */
    fun init(context: Context): String {
        resourceDefault = context.getString(R.string.api_base_url)
        return value
    }

    /**
     * The base URL, always with the trailing slash Retrofit needs. The system property wins, so a
     * test may set it at any time before the first call.
     */
    val value: String
        get() {
            val url = System.getProperty(PROPERTY) ?: resourceDefault
                ?: error("ApiBaseUrl.init(context) has not run and $PROPERTY is not set")
            return if (url.endsWith("/")) url else "$url/"
        }

    /**
     * A URL on the server's host outside the API prefix: an absolute [path] such as
     * "/nominatim/reverse" replaces the prefix, a relative one is appended to it.
     */
    fun resolve(path: String): String = URI(value).resolve(path).toString()
}
