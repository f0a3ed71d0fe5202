/*
 * Room data access for LocalMedia rows: an insert replaces any row with the same storeId, the Flow
 * queries re-emit when the table changes, and the Cursor queries return raw rows.
 */
package app.media2

import android.database.Cursor
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

@Dao
interface LocalMediaDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(entity: LocalMedia)

    @Update
    suspend fun update(entity: LocalMedia)

    @Query("DELETE FROM LocalMedia WHERE storeId = :storeId")
    suspend fun deleteByStoreId(storeId: String)

    /**
     * SQLite GLOB matches case-sensitively with * and ? wildcards, so filename can be a pattern;
     * fileSize must match exactly.
     */
    @Query("SELECT * FROM LocalMedia WHERE filename GLOB :filename AND fileSize = :fileSize")
    fun findByFilenameAndSize(filename: String, fileSize: Long): Flow<List<LocalMedia>>

    @Query("SELECT * FROM LocalMedia WHERE relativePath = :relativePath")
    fun findByRelativePath(relativePath: String): Flow<List<LocalMedia>>

    /**
     * Milliseconds are cut to seconds and formatted as a UTC YYYY-MM-DD string, so date must use
     * that form; the newest rows come first.
     */
    @Query("SELECT * FROM LocalMedia WHERE date(tsCreatedMillis / 1000, 'unixepoch') = :date ORDER BY tsCreatedMillis DESC")
    fun findByDate(date: String): Flow<List<LocalMedia>>

    @Query("SELECT * FROM LocalMedia")
    fun getAll(): Flow<List<LocalMedia>>

    @Query("SELECT * FROM LocalMedia")
    fun getAllCursor(): Cursor

    @Query("SELECT * FROM LocalMedia")
    fun queryAllCursor(): Cursor
}
