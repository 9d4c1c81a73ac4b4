/*
 * Disposal handle for a Compose DisposableEffect. When the effect leaves composition, it
 * unregisters the weather network callback from ConnectivityManager.
 */
package com.example.myapplication

import android.net.ConnectivityManager

import androidx.compose.runtime.DisposableEffectResult

class NetworkCallbackDisposable(
    private val connectivityManager: ConnectivityManager,
    private val networkCallback: DataNetworkCallback
) : DisposableEffectResult {
    override fun dispose() {
        connectivityManager.unregisterNetworkCallback(networkCallback)
    }
}
