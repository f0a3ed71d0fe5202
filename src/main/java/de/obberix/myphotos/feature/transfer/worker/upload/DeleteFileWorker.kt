package de.obberix.myphotos.feature.transfer.worker.upload

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Last step of an upload chain whose transfer asked for it: deletes the uploaded file from the
 * device. A content uri is deleted through the resolver, a file uri or bare path as a file.
 */
class DeleteFileWorker(context: Context, params: WorkerParameters) :
    CoroutineWorker(context, params) {

    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        val uri = inputData.getString("uri")
            ?: throw IllegalArgumentException("Requires uri, but was null")
        val parsed = Uri.parse(uri)
        try {
            val deleted = when (parsed.scheme) {
                ContentResolver.SCHEME_CONTENT ->
                    applicationContext.contentResolver.delete(parsed, null, null) > 0
                ContentResolver.SCHEME_FILE -> File(requireNotNull(parsed.path)).delete()
                else -> File(uri).delete()
            }
            if (!deleted) {
                Log.w("DeleteFileWorker", "Nothing deleted for $uri")
            }
            Result.success()
        } catch (e: SecurityException) {
            // Media the app does not own needs the user's consent, which a worker cannot ask for.
            Log.e("DeleteFileWorker", "Not allowed to delete $uri", e)
            Result.failure()
        }
    }
}
