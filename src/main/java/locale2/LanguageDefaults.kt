/*
 * Provides English as the fixed fallback language through a top-level getter.
 */
package locale2

private val DEFAULT_LANGUAGE = Language.EN

fun getDefault(): Language {
    return DEFAULT_LANGUAGE
}
