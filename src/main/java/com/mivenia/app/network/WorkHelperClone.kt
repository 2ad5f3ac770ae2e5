/*
 * Schedules one-time WorkManager jobs. One hands vodId, episodeId, fromCode, duration and
 * currentPosition strings to ReportHistoryWorker, and the other runs RequestServerTimeWorker. Both
 * jobs wait for a connected network, retry with exponential backoff starting at one minute, and
 * carry a tag for lookup or cancellation.
 */
package com.mivenia.app.network

import android.content.Context
import android.util.Log
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import com.mivenia.app.widget.workmanager.ReportHistoryWorker
import com.mivenia.app.widget.workmanager.RequestServerTimeWorker
import obfuse.NPStringFog
import java.util.concurrent.TimeUnit

object WorkHelperClone {

    fun enqueueApiCallWorker(
        context: Context,
        vodId: String,
        episodeId: String,
        fromCode: String,
        duration: String,
        currentPosition: String
    ) {
        // WorkManager limits the serialized Data to 10 KB in total.
        val inputData = Data.Builder()
            .putString(NPStringFog.decode(""), vodId)
            .putString(NPStringFog.decode(""), episodeId)
            .putString(NPStringFog.decode(""), fromCode)
            .putString(NPStringFog.decode(""), duration)
            .putString(NPStringFog.decode(""), currentPosition)
            .build()

        Log.d(NPStringFog.decode(""),NPStringFog.decode("")+inputData)
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()

        // Backoff applies only when the worker returns retry. Delays grow from 1 minute to roughly
        // 2, then 4 minutes, up to WorkManager's five-hour cap.
        val workRequest = OneTimeWorkRequestBuilder<ReportHistoryWorker>()
            .setInputData(inputData)
            .setConstraints(constraints)
            .setBackoffCriteria(
                BackoffPolicy.EXPONENTIAL,
                1,
                TimeUnit.MINUTES
            )
            .addTag(NPStringFog.decode(""))
            .build()

        // This is a plain enqueue rather than unique work, so two calls queue two independent
        // jobs.
        WorkManager.getInstance(context).enqueue(workRequest)
    }
    fun enqueueRequestServerTime(context: Context) {
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()

        val workRequest = OneTimeWorkRequestBuilder<RequestServerTimeWorker>()
            .setConstraints(constraints)
            .setBackoffCriteria(
                BackoffPolicy.EXPONENTIAL,
                1,
                TimeUnit.MINUTES
            )
            .addTag(NPStringFog.decode(""))
            .build()

        WorkManager.getInstance(context).enqueue(workRequest)
    }

}
