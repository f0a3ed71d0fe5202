package de.obberix.myphotos.client.upload

import com.google.gson.Gson
import de.obberix.myphotos.client.projects.ProjectListResponse
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * Sizes past 2 GB, as a long video or a big project has them, are read from the server's replies
 * and cut into every chunk of the upload.
 */
class LargeFileSizesTest {

    private val threeGigabytes = 3_000_000_000L

    @Test
    fun repliesWithSizesPastTwoGigabytesAreRead() {
        val projects = Gson().fromJson(
            """{"projects": [{"id": "book", "storageUsedInBytes": $threeGigabytes, "realStorageUsedInBytes": $threeGigabytes},
               {"id": "calendar", "storageUsedInBytes": 1024, "realStorageUsedInBytes": 1024}]}""",
            ProjectListResponse::class.java
        )
        val announced = Gson().fromJson(
            """{"id": "u1", "uploadUrl": "backgroundUpload/photo/u1", "expectedFileSizeInBytes": $threeGigabytes,
               "chunkSizeInBytes": 10000000, "remainingParts": 300}""",
            BackgroundUploadResponse::class.java
        )

        assertEquals(listOf(threeGigabytes, 1024L), projects.projects.map { it.realStorageUsedInBytes })
        assertEquals(threeGigabytes, announced.expectedFileSizeInBytes)
    }

    @Test
    fun aFilePastTwoGigabytesIsCutIntoChunksCoveringAllOfIt() {
        assertEquals(0..299, chunkRange(threeGigabytes, 10_000_000))
    }
}
