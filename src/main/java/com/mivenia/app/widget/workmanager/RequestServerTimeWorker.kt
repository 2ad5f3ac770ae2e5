/*
 * A background worker that fetches the server time and stores it with the device's elapsed
 * realtime at that moment; an unsuccessful response or any exception makes WorkManager retry the
 * work.
 */
package com.mivenia.app.widget.workmanager

import android.content.Context
import android.os.SystemClock
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.mivenia.app.network.api
import com.sylatro.library.util.Constants
import com.sylatro.library.util.MMKVUtil

/**
 * 后台重新获取服务器时间，作为请求时间戳的基准
 */
class RequestServerTimeWorker(context: Context, workerParams: WorkerParameters) : CoroutineWorker(context, workerParams) {
    override suspend fun doWork(): Result {
        return try {
            val response = api.getServerTime()
            if (!response.isSucces()) return Result.retry()
            MMKVUtil.putString(Constants.KEY_SERVERTIME, "${response.data.timestamp}")
            // Written right after the timestamp so both values describe the same moment.
            MMKVUtil.putInt(Constants.KEY_LOCALTIMEBASE, SystemClock.elapsedRealtime().toInt())
            Result.success()
        } catch (e: Exception) {
            Result.retry()
        }
    }
}
