package app.transfer

import B7.c_2

/**
 * Fields map to JSON keys through c_2; defaults stand when a key is absent.
 */
data class TransferErrorResponse(
  @field:c_2("code") private var code: Int = 0,
  @field:c_2("message") private var message: String? = null,
  @field:c_2("supportToken") private var supportToken: String? = null,
  @field:c_2("additional") private var additional: Any? = null,
  @field:c_2("stackTrace") private var stackTrace: String? = null,
) {
  fun getCode() = code
}
