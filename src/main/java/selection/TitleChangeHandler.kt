package selection

/**
 * Asettaa annetun otsikon toimintotilan otsikoksi.
 */
class TitleChangeHandler(private val owner: SelectionActionModeController) : (String) -> Unit {

    override fun invoke(title: String) {
        // Does nothing until the controller has a live action mode.
        owner.setTitle(title)
    }
}
