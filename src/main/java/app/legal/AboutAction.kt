package app.legal

/**
 * What a tap on the about screen's list asks for: the entry of the given type (feature_flag,
 * open_source, terms, privacy, imprint).
 */
sealed class AboutAction {
    data class OpenLegal(val type: String) : AboutAction()
}
