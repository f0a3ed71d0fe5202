package history

import app.history.HistoryDao
import app.history.SearchHistoryEntity
import java.time.OffsetDateTime

/**
 * The recent search queries, kept in Room's searchHistory table: newest first, at most [limit].
 */
class MetadataReader(private val historyDao: HistoryDao, private val limit: Int = 10) {

    /**
     * A query searched again replaces its row (the query is unique), so it moves to the top.
     */
    suspend fun save(query: String) {
        historyDao.insert(SearchHistoryEntity(query = query, dateTime = OffsetDateTime.now()))
        historyDao.trim(limit)
    }

    suspend fun load(): List<String> = historyDao.getRecent(limit).map { it.query }

    suspend fun clear() {
        historyDao.trim(0)
    }
}
