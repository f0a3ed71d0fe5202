/*
 * Turns an HTTP error body into a StorageError, and turns a StorageError into user-facing text.
 */
package app.viewmodel

import com.google.gson.Gson
import okhttp3.ResponseBody

fun toMessage(error: StorageError): String {
    return when (error) {
        StorageError.NOT_ENOUGH_STORAGE -> "Not enough storage available."
        StorageError.ALBUM_NOT_ENOUGH_STORAGE -> "Not enough storage space in album."
        StorageError.UNKNOWN -> "An unknown storage error occurred."
    }
}

/**
 * A null body, unparseable JSON or an unlisted code all yield UNKNOWN; string() reads the body
 * through, so the body can be parsed only once.
 */
fun ResponseBody?.parseError(): StorageError {
    return if (this != null) {
        try {
            val errorResponse = Gson().fromJson(string(), StorageErrorResponse::class.java)
            StorageError.fromCode(errorResponse.code)
        } catch (e: Exception) {
            StorageError.UNKNOWN
        }
    } else {
        StorageError.UNKNOWN
    }
}
