package locale

import java.util.Locale

/**
 * A locale without language or country gives de-DE, en-US gives en-GB, and nb-NO, nb-SJ or nn-NO
 * give no-NO; for example fr-FR stays fr-FR.
 */
fun Locale.toAppLanguageTag(): String {
    // Falls back to de-DE without language or country, and maps en-US and the Norwegian tags to fixed ones.
    return (language + "-" + country).let {
        if (language.isEmpty() || country.isEmpty()) {
            "de-DE"
        } else if (it == "en-US") {
            "en-GB"
        } else if (it in NORWEGIAN_TAGS) {
            "no-NO"
        } else {
            it
        }
    }
}

private val NORWEGIAN_TAGS = listOf(
    "nb-NO",
    "nb-SJ",
    "nn-NO"
)
