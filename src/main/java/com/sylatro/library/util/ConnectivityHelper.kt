/*
 * Turns default-network callbacks from ConnectivityManager into a cold Flow of
 * ConnectivityObserver statuses. Each collector registers its own callback, which is unregistered
 * when that collection ends.
 */
package com.sylatro.library.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import com.sylatro.library.ext.ConnectivityObserver
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import obfuse.NPStringFog

class ConnectivityHelper(private val context: Context): ConnectivityObserver{

    private val connectivityManager =
        context.getSystemService(NPStringFog.decode("")) as ConnectivityManager

    override fun observe(): Flow<ConnectivityObserver.Status> {
        return callbackFlow {
            val callback = object : ConnectivityManager.NetworkCallback(){
                override fun onAvailable(network: Network) {
                    // trySend never suspends; if the channel is full or closed, the status is
                    // dropped rather than blocking the callback thread.
                    trySend(ConnectivityObserver.Status.Available)
                }

                override fun onLost(network: Network) {
                    trySend(ConnectivityObserver.Status.Lost)
                }

                override fun onUnavailable() {
                    trySend(ConnectivityObserver.Status.Unavailable)
                }
            }

            connectivityManager.registerDefaultNetworkCallback(callback)
            // awaitClose keeps the producer alive until the collector cancels; without it,
            // callbackFlow would throw.
            awaitClose {
                connectivityManager.unregisterNetworkCallback(callback)
            }
        }
    }

}
