/*
 * Keeps a local media table, the right repository, in step with the device media store, the left
 * repository, by walking one cursor from each together with CursorJoiner and matching the media
 * store _ID against the stored store_id column. update() chooses between two passes. Until the
 * settings flag finishedInitialLocalMediaUpdate is set, it runs an insert-only first pass; after
 * that, it runs a full pass that also deletes and refreshes rows. Both passes reset and fill the
 * shared counters, publish progress and a final Completed state through state, and write a summary
 * to the settings. The AtomicBoolean lets only one pass run at a time per instance, so the
 * counters are not shared between overlapping runs.
 */
package app.media2

import android.database.Cursor
import android.database.CursorJoiner
import android.provider.MediaStore
import android.util.Log
import app.media3.MediaStoreRepository
import app.result.Result2
import app.settings2.SettingsStore
import app.survey.state.SurveyState
import app.util.nowFormatted
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.coroutineContext
import kotlin.math.max
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.withContext

class LocalMediaSync(
    private val dataSourceLeft: MediaStoreRepository,
    private val dataSourceRight: MediaRepository,
    private val preferences: SettingsStore
) {

    /**
     * Guards update() against overlapping runs; it is set by getAndSet and cleared in the finally
     * block.
     */
    private val updateInProgress: AtomicBoolean = AtomicBoolean(false)
    /**
     * Starts as a Completed state with no argument, so observers see an idle state before the
     * first pass reports anything.
     */
    private val mutableState = MutableStateFlow<SurveyState>(SurveyState.Completed())
    val state: StateFlow<SurveyState>
        get() = mutableState

    suspend fun update() {
        // getAndSet claims the flag atomically, so two concurrent calls cannot both start a sync.
        // The flag is cleared once the sync returns, throws or is cancelled.
        if (updateInProgress.getAndSet(true)) {
            Log.d(TAG, "Local media update already in progress -> skip update call")
            return
        }
        try {
            // The first pass stamps initialLocalUpdateStart on every attempt, so a cancelled or
            // failed first pass is retried from the start and gets a new start time.
            if (preferences.finishedInitialLocalMediaUpdate) {
                syncRightSource()
            } else {
                preferences.initialLocalUpdateStart = System.currentTimeMillis()
                syncLeftSource()
            }
        } finally {
            updateInProgress.set(false)
        }
    }

    private suspend fun syncLeftSource() {
        withContext(Dispatchers.IO) {
            // Both cursors are closed by use even if the join throws or the coroutine is
            // cancelled.
            dataSourceLeft.queryDateTakenDescending().use { cursorLeft ->
                dataSourceRight.queryAllCursor().use { cursorRight ->
                    val joiner = CursorJoiner(cursorLeft, arrayOf(MediaStore.Images.Media._ID), cursorRight, arrayOf("store_id"))
                    joinInsertLeft(joiner, cursorLeft, cursorRight)
                }
            }
        }
    }

    private suspend fun syncRightSource() {
        withContext(Dispatchers.IO) {
            dataSourceLeft.queryIdAscending().use { cursorLeft ->
                dataSourceRight.queryCursor().use { cursorRight ->
                    val joiner = CursorJoiner(cursorLeft, arrayOf(MediaStore.Images.Media._ID), cursorRight, arrayOf("store_id"))
                    joinSyncRight(joiner, cursorLeft, cursorRight)
                }
            }
        }
    }

    /**
     * Per-pass tallies. Both join methods reset them first, then joinSummary and hasChanged read
     * them once the loop ends.
     */
    private var insertedCount: Int = 0
    private var deletedCount: Int = 0
    private var identicalCount: Int = 0
    private var updatedCount: Int = 0

    private suspend fun joinInsertLeft(joiner: CursorJoiner, cursorLeft: Cursor, cursorRight: Cursor) {
        cursorLeft.moveToFirst()
        cursorRight.moveToFirst()
        insertedCount = 0
        deletedCount = 0
        identicalCount = 0
        updatedCount = 0

        var exception: Throwable? = null
        try {
            val count = cursorLeft.count
            // withIndex numbers each joiner step, starting at 0; reportProgress uses that number
            // as the position.
            joiner.iterator().withIndex().forEach { (index, result) ->
                coroutineContext.ensureActive()
                when (result) {
                    // Only media store rows that have no stored match are inserted; BOTH and RIGHT
                    // results are just logged.
                    CursorJoiner.Result.LEFT -> insertLeftOnly(cursorLeft)
                    else -> Log.d(TAG, "Skip $index")
                }
                reportProgress(index, count)
            }
            // The flag is set only when the loop completes without error, so the next update()
            // takes the full pass. After a cancel or an error, the next update() repeats this
            // insert-only pass.
            if (!preferences.finishedInitialLocalMediaUpdate) {
                preferences.initialLocalUpdateEnd = System.currentTimeMillis()
                preferences.finishedInitialLocalMediaUpdate = true
            }
        } catch (e: CancellationException) {
            Log.d(TAG, "Cancelled updating local media data source: ${e.message}")
        } catch (e: Throwable) {
            exception = e
        }
        // Assigned rather than appended, so this summary replaces any earlier log, and localCount
        // records only the rows inserted in this pass.
        preferences.localUpdateLog = joinSummary()
        preferences.localCount = insertedCount
        mutableState.value = SurveyState.Completed(hasChanged())
        // The flag is cleared in update(), so a failed run does not block later update() calls.
        // Any other error is rethrown only after the log and state have been updated.
        exception?.let { throw it }
    }

    private suspend fun joinSyncRight(joiner: CursorJoiner, cursorLeft: Cursor, cursorRight: Cursor) {
        cursorLeft.moveToFirst()
        cursorRight.moveToFirst()
        insertedCount = 0
        deletedCount = 0
        identicalCount = 0
        updatedCount = 0

        var exception: Throwable? = null
        try {
            val count = cursorLeft.count
            val columnIndicesLeft = getLeftColumnIndices(cursorLeft)
            val columnIndicesRight = getRightColumnIndices(cursorRight)

            joiner.iterator().withIndex().forEach { (index, result) ->
                coroutineContext.ensureActive()
                when (result) {
                    // A null result is only logged and does not stop the loop.
                    null -> Log.d(TAG, "Cancelled updating local media data source: result is null")
                    CursorJoiner.Result.LEFT -> insertLeftOnly(cursorLeft)
                    // A stored row whose store_id no longer appears in the media store is deleted.
                    CursorJoiner.Result.RIGHT -> deleteMissingRight(cursorRight, columnIndicesRight)
                    CursorJoiner.Result.BOTH -> processMatchedRow(cursorLeft, columnIndicesLeft, cursorRight, columnIndicesRight)
                }
                reportProgress(index, count)
            }
        } catch (e: CancellationException) {
            Log.d(TAG, "Cancelled updating local media data source: ${e.message}")
        } catch (e: Throwable) {
            exception = e
        }
        // Appended, so the log keeps the first-pass summary followed by the summary of each later
        // pass.
        preferences.localUpdateLog += joinSummary()
        mutableState.value = SurveyState.Completed(hasChanged())
        exception?.let { throw it }
    }

    private suspend fun insertLeftOnly(cursorLeft: Cursor) {
        when (val result = dataSourceLeft.getMediaItem(cursorLeft)) {
            is Result2.Failure -> Log.e(TAG, "Skip add media to DB: ${result.message}", result.throwable)
            is Result2.Success -> {
                dataSourceRight.insertItem(result.value)
                insertedCount++
            }
        }
    }

    private suspend fun deleteMissingRight(cursorRight: Cursor, columnIndicesRight: ColumnIndices) {
        // The stored store_id is read as a string and passed to deleteById.
        val id = cursorRight.getString(columnIndicesRight.idColumn)
        dataSourceRight.deleteById(id)
        deletedCount++
    }

    // Left row changed after the stored one: refresh it, or drop the stored row if the left one can't be read
    private suspend fun processMatchedRow(cursorLeft: Cursor, columnIndicesLeft: ColumnIndices, cursorRight: Cursor, columnIndicesRight: ColumnIndices) {
        val dateTakenFileLeft = cursorLeft.getLong(columnIndicesLeft.tsChangedColumn)
        val dateTakenFileRight = cursorRight.getLong(columnIndicesRight.tsChangedColumn)
        // Compares the media store DATE_MODIFIED with the stored ts_changed. For example, left
        // 1700 and right 1650 triggers a refresh, while left 1650 and right 1650 counts as
        // identical.
        if (dateTakenFileLeft <= dateTakenFileRight) {
            identicalCount++
        } else {
            when (val result = dataSourceLeft.getMediaItem(cursorLeft)) {
                is Result2.Failure -> deleteMissingRight(cursorRight, columnIndicesRight)
                is Result2.Success -> {
                    dataSourceRight.updateItem(result.value)
                    updatedCount++
                }
            }
        }
    }

    private fun reportProgress(index: Int, totalCount: Int) {
        // Integer division is used, and max keeps an empty cursor from dividing by zero. For
        // example, index 49 with a total of 200 gives 24, and index 0 with a total of 0 gives 0.
        val progress = index * 100 / max(totalCount, 1)
        val finishedInitialLocalMediaUpdate = preferences.finishedInitialLocalMediaUpdate
        mutableState.value = SurveyState.Updating(progress, finishedInitialLocalMediaUpdate)
    }

    private fun joinSummary(): String {
        // This line goes into localUpdateLog, and the formatted time separates one pass from the
        // next.
        return "-${nowFormatted()}-> Joined cursors: Inserted[$insertedCount] Deleted[$deletedCount] Identical[$identicalCount] Updates[$updatedCount] <--"
    }

    private fun hasChanged(): Boolean {
        // Identical rows do not count, so the Completed state reports a change only when a row was
        // inserted, deleted or updated.
        return insertedCount != 0 || deletedCount != 0 || updatedCount != 0
    }

    private fun getLeftColumnIndices(cursor: Cursor): ColumnIndices {
        // Column indices are looked up once per pass, and getColumnIndexOrThrow fails at once if
        // the cursor lacks one of these columns.
        return ColumnIndices(
            cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID),
            cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_MODIFIED),
            cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME)
        )
    }

    private fun getRightColumnIndices(cursor: Cursor): ColumnIndices {
        // The stored table's columns are given in the same order as the left set, so idColumn and
        // tsChangedColumn mean the same thing on both sides.
        return ColumnIndices(
            cursor.getColumnIndexOrThrow("store_id"),
            cursor.getColumnIndexOrThrow("ts_changed"),
            cursor.getColumnIndexOrThrow("filename")
        )
    }

    companion object {
        private const val TAG = "LocalMedia"
    }
}
