/*
 * Keeps a StateFlow of the device's connection state. The state is read once from the active
 * network while the object is built, then kept current by a default-network callback. Each
 * network's capabilities are mapped to offline, unmetered online or metered, and a network without
 * the internet capability counts as offline.
 */
package connectivity

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Follows the default network through a callback registered once at construction; it is never
 * unregistered, so one instance should live as long as the process.
 */
class ConnectivityProvider(context: Context) {

    private val connectivityManager =
        context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    /**
     * This is initialised before the init block registers the callback, so the first value is read
     * directly. It relies on connectivityManager being declared above it.
     */
    private val mutableConnectionState = MutableStateFlow(readConnectionState())

    /**
     * Emits the current state first, then each change of the default network.
     */
    val connectionStateFlow: StateFlow<ConnectionState> = mutableConnectionState

    val connectionState: ConnectionState
        get() = mutableConnectionState.value

    init {
        connectivityManager.registerDefaultNetworkCallback(object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                mutableConnectionState.value = readConnectionState()
            }

            override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
                mutableConnectionState.value = networkCapabilities.toConnectionState()
            }

            // Sets offline without asking the manager; a later default network updates the state
            // again through onAvailable or onCapabilitiesChanged.
            override fun onLost(network: Network) {
                mutableConnectionState.value = ConnectionOffline
            }
        })
    }

    private fun readConnectionState(): ConnectionState {
        // No active network and an active network with no capabilities both count as offline.
        val network = connectivityManager.activeNetwork ?: return ConnectionOffline
        val capabilities = connectivityManager.getNetworkCapabilities(network) ?: return ConnectionOffline
        return capabilities.toConnectionState()
    }

    /**
     * Internet is checked before metering, so an unmetered network without internet, such as Wi-Fi
     * with no uplink, yields ConnectionOffline, not ConnectionOnline.
     */
    private fun NetworkCapabilities.toConnectionState(): ConnectionState = when {
        !hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) -> ConnectionOffline
        hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED) -> ConnectionOnline
        else -> ConnectionMetered
    }
}
