/*
 * Reports whether a path exists and is a regular file, not a directory.
 */
package upload.util

import java.io.File

fun existsAsFile(file: File): Boolean = file.isExistingFile()

private fun File.isExistingFile(): Boolean = exists() && isFile
