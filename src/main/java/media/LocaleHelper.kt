package media

import java.util.Locale

/** Locales from the form the server gives them in, language and country joined by "_" ("en_GB"). */
object LocaleHelper {
    fun toLocale(locale: String): Locale =
        locale.split('_').let { Locale(it[0], it.getOrElse(1) { "" }) }
}
