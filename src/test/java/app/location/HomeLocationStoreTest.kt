package app.location

import android.content.Context
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import de.obberix.myphotos.testing.ManifestStartRunner

@RunWith(ManifestStartRunner::class)
class HomeLocationStoreTest {

    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun storesHomeLocationAndHidesNotice() {
        val store = HomeLocationStore(context)
        assertNull(store.homeLocation)
        assertTrue(store.shouldShowNotice())

        store.setHomeLocation(0f, 13.4f)

        assertEquals(0f to 13.4f, HomeLocationStore(context).homeLocation)
        assertFalse(store.shouldShowNotice())
    }

    @Test
    fun loneLatitudeIsNoHomeLocationAndClearRemovesIt() {
        val prefs = context.getSharedPreferences("de.obberix.location", Context.MODE_PRIVATE)
        prefs.edit().putFloat("HOME_LOCATION_LAT", 52.5f).commit()
        val store = HomeLocationStore(context)
        assertNull(store.homeLocation)

        store.setHomeLocation(52.5f, 13.4f)
        store.clearHomeLocation()

        assertNull(store.homeLocation)
        assertNull(store.location.value)
    }
}
