package app.ui.profile

enum class FilterType {
    /** Alle Alben ohne Einschränkung */
    ALL,
    /* Nur nicht verlinkte Alben */
    OWNED,
    /* Nur verlinkte Alben */
    LINKED,
    /**
     * These values apply no filter.
     */
    PROJECT,
    PRODUCT
}
