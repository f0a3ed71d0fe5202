/*
 * Maps integer codes and strings to an orientation, defaulting to VERTICAL. Codes 9926 and 9927
 * and the exact text "HORIZONTAL" give HORIZONTAL.
 */
package app.layout

enum class Orientation {
    HORIZONTAL,
    VERTICAL,
    ;

    companion object {
        fun Int.fromCode() = when(this) {
            9926 -> HORIZONTAL
            9927 -> HORIZONTAL
            else -> VERTICAL
        }

        /**
         * The match is case-sensitive, so "horizontal" yields VERTICAL.
         */
        fun String?.fromString() =
            when (this) {
                null -> VERTICAL
                "" -> VERTICAL
                "HORIZONTAL" -> HORIZONTAL
                "VERTICAL" -> VERTICAL
                else -> VERTICAL
            }
    }
}
