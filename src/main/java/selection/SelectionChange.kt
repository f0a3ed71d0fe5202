package selection

/**
 * Kuvaa valintamuutoksen: ensimmäinen muuttunut kohde, muuttuneiden kohteiden määrä
 * ja tieto siitä, tehtiinkö muutos hiljaisesti.
 */
data class SelectionChange(val item: Any, val range: Int, val silent: Boolean)
