/*
 * Runs a block on a shared cached thread pool and waits up to a timeout for it, returning a
 * Result. runBlock stores the value in a Ref and then releases a one-count latch. await reads the
 * Ref only after that latch opens.
 */
package com.fingerprintjs.android.fingerprint.tools

import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import kotlin.jvm.internal.Ref

private val executor = Executors.newCachedThreadPool()

private fun <T> runBlock(ref: Ref.ObjectRef<T?>, block: () -> T, latch: CountDownLatch) {
    ref.element = block.invoke()
    latch.countDown()
}

internal fun <T> await(timeoutMillis: Long, block: () -> T): Result<T> {
    val latch = CountDownLatch(1)
    val value = Ref.ObjectRef<T?>()
    val future = try {
        executor.submit { runBlock(value, block, latch) }
    } catch (err: RejectedExecutionException) {
        return Result.failure(err)
    }

    // If block throws, the latch is never released, so this returns a TimeoutException once the
    // wait runs out.
    return if (latch.await(timeoutMillis, TimeUnit.MILLISECONDS)) {
        Result.success(value.element as T)
    } else {
        future.cancel(true)
        Result.failure(TimeoutException())
    }
}
