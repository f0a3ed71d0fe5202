/*
 * Streams a buffered source into a new, uniquely named file inside the target directory, creating
 * missing parent directories first. If writing fails, the partial file is deleted and the error is
 * rethrown. On success or failure, both source and sink are closed.
 */
package app.data.copy

import android.util.Log
import java.io.File
import okio.BufferedSink
import okio.BufferedSource
import okio.buffer
import okio.sink
import transfer.uniqueFile

class CopyFileRepository {
    fun copyToDir(
        bufferedSource: BufferedSource,
        name: String,
        extension: String,
        targetDir: File,
    ): File? {
        val targetFile = uniqueFile(targetDir, name, extension)

        val outputSink = targetFile.ensureParentDirs().sink().buffer()

        try {
            // writeAll drains the source until it is exhausted, so all remaining content ends up
            // in the file.
            outputSink.writeFrom(bufferedSource)
        } catch (throwable: Throwable) {
            targetFile.deleteAndRethrow(throwable)
        } finally {
            outputSink.closeAll(bufferedSource)
        }

        // Null when no file exists after writing.
        val copiedImage = targetFile.takeIf(File::exists)

        return copiedImage
    }

    private fun BufferedSink.writeFrom(bufferedSource: BufferedSource) {
        writeAll(bufferedSource)
    }

    private fun File.deleteAndRethrow(throwable: Throwable) {
        Log.w(TAG, "Deleting file $name because of error: $throwable")
        delete()
        throw throwable
    }

    private fun BufferedSink.closeAll(bufferedSource: BufferedSource) {
        bufferedSource.close()
        close()
    }

    companion object {
        private const val TAG = "CopyFileRepository"
    }
}
