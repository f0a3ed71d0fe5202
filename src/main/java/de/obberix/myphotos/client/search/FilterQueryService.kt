package de.obberix.myphotos.client.search

/**
 * Request-Body für die Filtersuche (POST photos/search/filter).
 */
data class FilterQueryService(
    private val types: List<String>? = null, // Filtert Foto-Dateiformate
    private val ratings: List<Int>? = null,
    private val years: List<Int>? = null,
    private val models: List<String>? = null, // Name des Kamera-Modells
    private val faces: List<String>? = null, // IDs bzw. Namen von Personen, die auf dem Foto erkannt wurden
    private val locations: List<String>? = null, //  Ort, an dem das Foto aufgenommen wurde
    private val tags: List<String>? = null, // Schlagworte bzw. Tags, die dem Foto zugeordnet sind
    private val maxResultSize: Int? = null, // maximale Anzahl der Ergebnisse
    private val onlyFavorites: Boolean? = null, // Anzeige der bevorzugten Fotos (true|false)
)
