/*
 * Serves media rows from LocalMediaDao as account model items, converting them through the
 * MediaMapper functions. getAll and findByDate keep only rows whose normalized relative path is
 * enabled in EnabledDirsPreferences, while the path and filename-and-size lookups return every
 * match.
 */
package app.media2

import account.model.BaseImage
import android.content.Context
import android.database.Cursor
import app.media.normalize
import raltavia.EnabledDirsPreferences
import de.obberix.myphotos.db.MyphotosDataBase
import app.mediaindex.MediaIndex
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class MediaRepository(
    context: Context,
    private val mediaDao: LocalMediaDao = MyphotosDataBase.getInstance(context).getLocalMediaDao(),
    private val enabledDirsPreferences: EnabledDirsPreferences,
) : MediaIndex {
    override fun getAll(): Flow<List<BaseImage>> = mediaDao.getAll().enabledMedia()

    fun findByDate(date: String): Flow<List<BaseImage>> = mediaDao.findByDate(date).enabledMedia()
    override fun findByRelativePath(relativePath: String): Flow<List<BaseImage>> =
        mediaDao.findByRelativePath(relativePath).map { it.toMediaItems() }

    fun findByFilenameAndSize(filename: String, fileSize: Long): Flow<List<BaseImage>> =
        mediaDao.findByFilenameAndSize(filename, fileSize).map { it.toMediaItems() }

    /**
     * Insert and update both go through toEntity, so a non-local item or one without a relative
     * path throws before the DAO is called.
     */
    suspend fun insertItem(item: BaseImage) = mediaDao.insert(item.toEntity())

    suspend fun updateItem(item: BaseImage) = mediaDao.update(item.toEntity())

    override suspend fun deleteById(id: String) = mediaDao.deleteByStoreId(id)

    /**
     * Both cursors come straight from the DAO, with no enabled-directory filter and no conversion.
     */
    fun queryCursor(): Cursor = mediaDao.queryAllCursor()
    fun queryAllCursor(): Cursor = mediaDao.getAllCursor()

    // Keeps only media whose directory is enabled in the preferences
    private fun Flow<List<LocalMedia>>.enabledMedia(): Flow<List<BaseImage>> = map { entities ->
        entities.filter { enabledDirsPreferences.isDirEnabled(normalize(it.relativePath)) }
            .toMediaItems()
    }
}
