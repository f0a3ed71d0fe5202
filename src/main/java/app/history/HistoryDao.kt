/*
 * Reads, inserts and prunes search history rows, newest first by date_time, so callers get and
 * keep only the most recent queries.
 */
package app.history

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface HistoryDao {
    @Query("SELECT * FROM SearchHistoryEntity ORDER BY date_time DESC LIMIT :limit")
    suspend fun getRecent(limit: Int): List<SearchHistoryEntity>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(entity: SearchHistoryEntity)

    /**
     * Deletes every row outside the newest limit rows; with limit 3 and five rows, the two oldest
     * go.
     */
    @Query(
        "DELETE FROM SearchHistoryEntity WHERE id NOT IN (SELECT id FROM SearchHistoryEntity ORDER BY date_time DESC LIMIT :limit)"
    )
    suspend fun trim(limit: Int)
}
