/*
 * Exposes the manufacturer and model joined by a space, built once.
 */
package app.device

import android.os.Build

class DeviceInfo {

  companion object {
    private val deviceName: String = "${Build.MANUFACTURER} ${Build.MODEL}"

    fun getDeviceName() = deviceName
  }
}
