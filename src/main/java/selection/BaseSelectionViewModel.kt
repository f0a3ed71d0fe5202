package selection

import account.model.BaseImage
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.event.Event

/**
 * ViewModel-luokka kuvien valinnalle.
 *
 * Toteuttaa [SelectionTracker]-rajapinnan, joka mahdollistaa useiden kohteiden valitsemisen, poistamisen ja hallinnan.
 * Hoitaa valitun joukon ja valinnan tilaa sekä tarjoaa otsikon dynaamiseen päivitykseen.
 */
abstract class BaseSelectionViewModel : ViewModel(),
        SelectionTracker<Any> {

    /** Välimuistissa oleva aloitusotsikko valinnan kestoa varten. */
    private var startTitle: String? = null

    private val clearEvents = MutableLiveData<Event<Unit>>()

    /** LiveData, joka sisältää tällä hetkellä valitut kohteet. */
    private val selectedItems = MutableLiveData<Set<Any>>()

    /** LiveData, joka ilmaisee, onko valinta aktiivinen. */
    private val selectionActive = MutableLiveData<Boolean>()

    /** LiveData, joka raportoi viimeisimmät valintamuutokset. */
    private val selectionChanges = MutableLiveData<Event<SelectionChange>>()

    /** LiveData kohdetapahtumille. */
    private val itemEvents = MutableLiveData<Event<Any>>()

    /** LiveData, joka sisältää valinnan otsikon. */
    private val title = MutableLiveData<String>()

    /**
     * Valitsee yhden kohteen.
     *
     * @param item Kohde, joka valitaan.
     * @param silent Jos true, otsikkoa ei päivitetä.
     */
    override fun select(item: Any, silent: Boolean) = setItemSelected(item, true, silent)

    /**
     * Poistaa yhden kohteen valinnasta.
     *
     * @param item Kohde, joka poistetaan valinnasta.
     */
    private fun deselect(item: Any, silent: Boolean = false) = setItemSelected(item, false, silent)

    /** Palauttaa nykyisen valinnan kopion tai tyhjän setin. */
    private fun copySelection() = selectedItems.value?.toMutableSet() ?: LinkedHashSet()

    /** Asettaa valinnan otsikon. */
    private fun setStartTitle(title: String?) { startTitle = title }

    /**
     * Asettaa kohteen valinnan tilan.
     *
     * @param item Asetettava kohde.
     * @param selected true, jos kohde valitaan; false, jos poistetaan.
     */
    override fun setItemSelected(item: Any, selected: Boolean, silent: Boolean) {
        setItemsSelected(setOf(item), selected, silent)
    }

    override fun getSelectedItems(): List<BaseImage>? =
        getSelectedItemsState().value
                ?.filterIsInstance<BaseImage>()

    /**
     * Tyhjentää kaikki valinnat ja lopettaa valinnan.
     */
    override fun clearSelection() {
        // Marks selection inactive before emptying it, so observers of the items already see an
        // inactive state.
        selectionActive.value = false
        selectedItems.value = emptySet()
    }

    open val getClearEvents: LiveData<Event<Unit>> get() = clearEvents

    /** Palauttaa aktiivisten valintojen määrän tai null, jos ei ole valintoja. */
    protected open fun getSelectionSizeOrNull(): Int? = getSelectedItems()?.size?.takeIf { it != 0 }

    fun emitClear() {
        // Each call wraps a new Event, so observers handle every clear request once even with an
        // equal payload.
        clearEvents.value = Event(Unit)
    }

    open fun replaceSelection(selection: Set<Any>) {
        selectedItems.value = selection
    }

    override fun isSelectionActive(): Boolean = getSelectionActive().value ?: false

    /** Päivittää valinnan otsikon dynaamisesti aloitusotsikon ja valinnan koon perusteella. */
    override fun updateTitle() {
        // Priority is count, then start title; if both are null the old title is kept. Example: 3
        // selected gives "3".
        val dynamicTitle = getSelectionSizeOrNull()?.toString() ?: startTitle ?: return
        title.value = dynamicTitle
    }

    /**
     * Tarkistaa, onko kohde valittu.
     *
     * @param item Tarkistettava kohde.
     * @return true, jos kohde on valittu; muuten false.
     */
    override fun isSelected(item: Any): Boolean = getSelectedItemsState().value?.contains(item) ?: false

    /**
     * Vaihtaa kohteen valinnan tilaa.
     *
     * @param item Kohde, joka asetetaan valituksi tai poistetaan valinnasta.
     */
    override fun toggleSelection(item: Any) {
        // A missing selection counts as not selected, so the first toggle selects.
        when (isSelected(item)) {
            true -> deselect(item)
            else -> select(item)
        }
    }

    /** Valinnan otsikko LiveData-muodossa. */
    override fun getTitle(): LiveData<String> = title

    /** LiveData, joka kertoo onko valinta aktiivinen. */
    override fun getSelectionActive(): LiveData<Boolean> = selectionActive

    /** LiveData, joka sisältää kaikki valitut kohteet. */
    override fun getSelectedItemsState(): LiveData<Set<Any>> = selectedItems

    /** LiveData, joka sisältää valintamuutosten tiedot. */
    override fun getSelectionChanges(): LiveData<Event<SelectionChange>> = selectionChanges

    /** Tarkistaa, onko valintoja. */
    override fun hasSelection(): Boolean = getSelectedItemsState().value?.isNotEmpty() ?: false

    /**
     * Päivittää valittujen kohteiden joukkoa annettujen kohteiden perusteella.
     *
     * @param items Kohteet, jotka päivitetään.
     * @param selected Jos true, lisää kohteet valintaan; jos false, poistaa ne valinnasta.
     * @param silent Jos true, otsikkoa ei päivitetä.
     */
    override fun setItemsSelected(items: Set<Any>, selected: Boolean, silent: Boolean) {
        // An empty set leaves state, title and change events untouched.
        if(items.isEmpty()) return
        // Works on a copy so the set already published in LiveData is never mutated.
        val selection = copySelection()
        when (selected) {
            true -> selection.addAll(items)
            else -> selection.removeAll(items)
        }
        // Published as a read-only copy; setValue requires the main thread.
        selectedItems.setValue(selection.toSet())
        if(!silent) updateTitle()
        // Reports only the first item and the count; for two items the event holds one of them and
        // range 2.
        selectionChanges.value = Event(SelectionChange(items.first(), items.size, silent))
    }

    /**
     * Aloittaa valinnan aloitusotsikon ja mahdollisen alkuvalinnan kanssa.
     *
     * @param title Aloitusotsikko valinnalle (optio).
     * @param selection Valmiiksi valittu joukko kohteita (optio).
     * Aktivoi valinnan ja asettaa alkuvalitut kohteet valituksi.
     */
    override fun startSelection(title: String?, selection: Set<Any>) {
        // Start title is stored before updateTitle so it is shown when nothing is selected yet.
        setStartTitle(title)
        updateTitle()
        selectionActive.value = true
        // Not silent, so a non-empty initial selection replaces the start title with its count; an
        // empty one changes nothing further.
        setItemsSelected(selection, true)
    }
}
