/*
 * Lists the supported languages, each paired with its lowercase two-letter code string.
 */
package locale2

enum class Language(val code: String) {
    EN("en"),
    DE("de"),
    FR("fr"),
    DA("da"),
    NO("no"),
    SV("sv")
}
