/*
 * Companion factory that always builds an HttpReverseGeocoder for the given context and language.
 */
package app.naming

import android.content.Context
import app.geojson.HttpReverseGeocoder
import locale2.Language

fun EventNamer.Companion.createEventNamer(context: Context, language: Language): EventNamer {
    return HttpReverseGeocoder(context, language)
}
