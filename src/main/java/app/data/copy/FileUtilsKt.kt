/*
 * Creates a file's missing parent directories and returns the same file for chaining.
 */
package app.data.copy

import java.io.File

internal fun File.ensureParentDirs(): File {
    parentFile?.run {
        if (!exists()) mkdirs()
    }
    return this
}
