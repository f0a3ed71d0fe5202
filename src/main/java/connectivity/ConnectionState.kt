package connectivity

/**
 * The device's current network: none, an unmetered one (e.g. Wi-Fi) or a metered one such as
 * mobile data.
 */
sealed class ConnectionState

object ConnectionOffline : ConnectionState()

object ConnectionOnline : ConnectionState()

object ConnectionMetered : ConnectionState()
