package app.transfer

import com.google.gson.annotations.SerializedName

/**
 * Fields map to JSON keys through SerializedName; defaults stand when a key is absent.
 */
data class TransferErrorResponse(
  @field:SerializedName("code") private var code: Int = 0,
  @field:SerializedName("message") private var message: String? = null,
  @field:SerializedName("supportToken") private var supportToken: String? = null,
  @field:SerializedName("additional") private var additional: Any? = null,
  @field:SerializedName("stackTrace") private var stackTrace: String? = null,
) {
  fun getCode() = code
}
