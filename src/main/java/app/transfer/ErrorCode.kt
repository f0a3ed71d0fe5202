/*
 * Maps transfer error codes to named cases. fromResponse parses a JSON error body and returns
 * UNKNOWN for a null body, a null parse result or an unlisted code, so a code of 107 gives
 * NOT_ENOUGH_STORAGE.
 */
package app.transfer

import okhttp3.ResponseBody
import com.google.gson.Gson

enum class ErrorCode(val code: Int) {
  UNKNOWN(-1),
  TOO_MANY_ATTEMPTS(-2),
  IMAGE_DEFECT(122),
  NOT_SUPPORTED(127),
  NOT_ENOUGH_STORAGE(107),
  ALBUM_NOT_ENOUGH_STORAGE(118),
  DEVICE_NOT_ENOUGH_STORAGE(-3),
  ;

  companion object {
    fun ResponseBody?.fromResponse(): ErrorCode {
      if (this == null) {
        return UNKNOWN
      }
      val error = Gson().fromJson(string(), TransferErrorResponse::class.java) ?: return UNKNOWN
      return entries.find { it.code == error.getCode() } ?: UNKNOWN
    }
  }
}
