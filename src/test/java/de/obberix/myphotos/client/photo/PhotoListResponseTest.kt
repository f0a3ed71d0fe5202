package de.obberix.myphotos.client.photo

import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * A photo list as the server sends it reads into the client's classes, as Retrofit's Gson converter
 * reads it (the app's Gson adds adapters only for error bodies and dashboard tiles).
 */
class PhotoListResponseTest {

    private fun photo(id: String, aestheticScore: String) = """
        {"id": "$id", "name": "$id.jpg", "mimeType": "image/jpeg", "tsChanged": 1700000000000,
         "tsUploaded": 1700000000000, "lastClassified": 1700000000000, "width": 640, "height": 480,
         "hidden": false, "conversionFailed": false, "aestheticScore": $aestheticScore}
    """

    @Test
    fun photosWithFractionalAestheticScoresAreRead() {
        val json = """{"photos": [${photo("beach", "0.73")}, ${photo("hill", "1")}]}"""

        val list = Gson().fromJson(json, PhotoListResponse::class.java)

        assertEquals(listOf("beach", "hill"), list.photos.map { it.id })
        assertEquals(listOf(0.73, 1.0), list.photos.map { it.aestheticScore })
    }
}
