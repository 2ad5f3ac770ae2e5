/*
 * Counts down once per second in the given scope: onStart runs first, onTick gets each value, then
 * onFinish runs, which also happens when the returned Job is cancelled.
 */
package com.sylatro.library.util

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart

fun countDownCoroutines(
    total: Int,
    scope: CoroutineScope,
    onTick: (Int) -> Unit,
    onStart: (() -> Unit)? = null,
    onFinish: (() -> Unit)? = null
): Job {
    return flow {
        // Emits total+1 values: a total of 3 gives 3, 2, 1, 0, and the flow ends one second after
        // 0.
        for (i in total downTo 0) {
            emit(i)
            delay(1000)
        }
    }.flowOn(Dispatchers.Main)
        .onStart {
            onStart?.invoke()
        }.onCompletion {
            onFinish?.invoke()
        }
        .onEach {
            onTick(it)
        }
        .launchIn(scope)
}
