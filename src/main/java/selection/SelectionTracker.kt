package selection

import account.model.BaseImage
import androidx.lifecycle.LiveData
import app.event.Event

/**
 * Rajapinta valintojen hallinalle.
 */
interface SelectionTracker<T : Any> {

    /**
     * Asettaa kohteen valinnan tilan.
     *
     * @param item Asetettava kohde.
     * @param selected true, jos kohde valitaan; false, jos poistetaan.
     */
    fun setItemSelected(item: T, selected: Boolean, silent: Boolean)

    /**
     * -1 means the selected list is null, unlike 0 for an empty selection.
     */
    fun getSelectedCount() = getSelectedItems()?.size ?: -1

    /**
     * Only BaseImage items are counted by implementations that filter by type, so other selected
     * items may be left out.
     */
    fun getSelectedItems(): List<BaseImage>?

    /** Tyhjentää kaikki valinnat ja lopettaa valinnan. */
    fun clearSelection()

    /** Tarkistaa, onko valintatila aktiivinen. */
    fun isSelectionActive(): Boolean

    /** Päivittää valinnan otsikon. */
    fun updateTitle()

    /**
     * Tarkistaa, onko kohde valittu.
     *
     * @param item Tarkistettava kohde.
     * @return true, jos kohde on valittu; muuten false.
     */
    fun isSelected(item: T): Boolean

    /**
     * Vaihtaa kohteen valinnan tilaa.
     *
     * @param item Kohde, joka asetetaan valituksi tai poistetaan valinnasta.
     */
    fun toggleSelection(item: T)

    /**
     * Valinnan otsikko LiveData-muodossa.
     */
    fun getTitle(): LiveData<String>

    /**
     * Valintatilan aktiivisuutta kuvaava LiveData.
     */
    fun getSelectionActive(): LiveData<Boolean>

    /** LiveData, joka sisältää kaikki valitut kohteet. */
    fun getSelectedItemsState(): LiveData<Set<T>>

    /** LiveData, joka sisältää valintamuutosten tiedot. */
    fun getSelectionChanges(): LiveData<Event<SelectionChange>>

    /** Tarkistaa, onko valintoja. */
    fun hasSelection(): Boolean

    /**
     * Valitsee yhden kohteen.
     *
     * @param item Kohde, joka valitaan.
     * @param silent Jos true, otsikkoa ei päivitetä.
     */
    fun select(item: T, silent: Boolean = false)

    /**
     * Päivittää valittujen kohteiden joukkoa annettujen kohteiden perusteella.
     *
     * @param items Kohteet, jotka päivitetään.
     * @param selected Jos true, lisää kohteet valintaan; jos false, poistaa ne valinnasta.
     * @param silent Jos true, otsikkoa ei päivitetä.
     */
    fun setItemsSelected(items: Set<T>, selected: Boolean, silent: Boolean = false)

    /**
     * Aloittaa valinnan aloitusotsikon ja mahdollisen alkuvalinnan kanssa.
     *
     * @param title Aloitusotsikko valinnalle (optio).
     * @param selection Valmiiksi valittu joukko kohteita (optio).
     * Aktivoi valinnan ja asettaa alkuvalitut kohteet valituksi.
     */
    fun startSelection(title: String? = null, selection: Set<T> = emptySet())
}
