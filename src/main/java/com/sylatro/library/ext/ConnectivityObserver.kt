/*
 * Contract that streams network status changes as a Flow of four states.
 */
package com.sylatro.library.ext

import kotlinx.coroutines.flow.Flow

interface ConnectivityObserver {

    fun observe(): Flow<Status>

    enum class Status {
        Available, Unavailable, Losing, Lost
    }
}
