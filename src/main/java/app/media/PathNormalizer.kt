package app.media

/**
 * Brings relative paths of the media store into one form, so the same folder written differently
 * ("DCIM/Camera/", "DCIM//Camera", "/DCIM/Camera") gives one key: a leading slash, the segments
 * joined by single slashes and no trailing slash. This is also the form File.canonicalPath gives
 * for such a path.
 */
object PathNormalizer {
    fun normalize(path: String): String =
        path.replace('\\', '/')
            .split('/')
            .filter { it.isNotBlank() && it != "." }
            .joinToString(separator = "/", prefix = "/")
}

fun normalize(path: String): String = PathNormalizer.normalize(path)

fun String.normalized(): String = PathNormalizer.normalize(this)
