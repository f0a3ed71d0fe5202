/*
 * Gson target for a storage error body; only code is publicly readable.
 */
package app.viewmodel

data class StorageErrorResponse(
    val code: Int,
    private val message: String?,
    private val supportToken: String?,
    private val additional: Any?,
    private val stackTrace: String?
)
