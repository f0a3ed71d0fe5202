/*
 * Picks which supported locale to request text for. It loads the valid locale list from the
 * repository and tries an exact tag match first. If that fails, it falls back to a two-character
 * language prefix, then passes the result, which may be null, to resultFunction.
 */
package app.legal.viewmodel

import de.obberix.myphotos.client.account.LocaleResponse
import locale.toAppLanguageTag
import textresources.TextResourceRepository
import java.util.Locale

private fun findExactLocale(
    locale: Locale,
    validLocales: List<String>
) : String? {
    val appTag = locale.toAppLanguageTag()
    return if (validLocales.contains(appTag)) appTag else null
}

private fun findLanguageLocale(
    locale: Locale,
    validLocales: List<String>
) : String? {
    // Example: tag "de-AT" with valid ["en-US", "de-DE"] yields "de-DE"; the first list entry with
    // that prefix wins.
    val languageTag = locale.toAppLanguageTag().take(2)
    validLocales.forEach { if (it.startsWith(languageTag)) return it }
    return null
}

suspend fun resolveLocale(
    repository: TextResourceRepository,
    defaultLocale: Locale,
    resultFunction : suspend (locale: String?) -> String
) : String {
    val validLocales = repository.loadLocales().cmpLocales.map { locale: LocaleResponse ->
        locale.locale
    }

    val exactAppLocale = findExactLocale(defaultLocale, validLocales)
    val requestedLocale = exactAppLocale ?: findLanguageLocale(defaultLocale, validLocales)
    return resultFunction(requestedLocale)
}
