package app.system

/**
 * Reads an integer system property under the "io.ktor.utils.io." prefix, falling back to [default]
 * when it is missing, unreadable or not a number.
 */
fun readIntProperty(name: String, default: Int): Int {
    // A SecurityManager may forbid reading properties; that case counts as missing.
    val systemProperty = try {
        System.getProperty("io.ktor.utils.io.$name")
    } catch (cause: SecurityException) {
        null
    }

    if (systemProperty != null) {
        // A non-numeric value falls back to default instead of throwing.
        return systemProperty.toIntOrNull() ?: default
    }

    return default
}
