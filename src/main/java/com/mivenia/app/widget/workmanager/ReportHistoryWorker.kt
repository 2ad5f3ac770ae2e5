/*
 * Background job that reads five playback values from its input data, packs them into an
 * encrypted, signed multipart form and posts it to the history report call. doWork fails only when
 * an input value is missing. Once all five are present it returns success whether or not the
 * request works. getRequestBody builds the form from the two-entry map that getRequestMap returns,
 * and getRequestMap empties the map passed to it.
 */
package com.mivenia.app.widget.workmanager

import android.content.Context
import android.util.Log
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.mivenia.app.network.api
import com.sylatro.library.TimeUtils
import com.sylatro.library.ext.Gson
import com.sylatro.library.util.LogUtil
import com.sylatro.library.util.aes.AESUtils
import com.sylatro.library.util.aes.HMacMD5
import obfuse.NPStringFog
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.util.LinkedHashMap

class ReportHistoryWorker(context: Context, workerParams: WorkerParameters): CoroutineWorker(context, workerParams) {
    override suspend fun doWork(): Result {
        // Any missing key ends the job as failed before any network call.
        val vodId = inputData.getString(NPStringFog.decode("")) ?: return Result.failure()
        val episodeId = inputData.getString(NPStringFog.decode("")) ?: return Result.failure()
        val seekTime = inputData.getString(NPStringFog.decode("")) ?: return Result.failure()
        val playTime = inputData.getString(NPStringFog.decode("")) ?: return Result.failure()
        val categoryId = inputData.getString(NPStringFog.decode("")) ?: return Result.failure()

        val paramsMap: MutableMap<String, String> = mutableMapOf()
        paramsMap[NPStringFog.decode("")] = vodId
        paramsMap[NPStringFog.decode("")] = episodeId
        paramsMap[NPStringFog.decode("")] = seekTime
        paramsMap[NPStringFog.decode("")] = playTime
        paramsMap[NPStringFog.decode("")] = categoryId
        Log.d(NPStringFog.decode(""), NPStringFog.decode("") + inputData)
        // Any failure while reporting is ignored; the work always counts as done
        try {
            val result = api.reportHistory(getRequestBody(paramsMap))
            result.success
            Result.success()
            return Result.success()
        } catch (_: Exception) {
        }
        return Result.success()
    }

    @Throws(Exception::class)
    fun getRequestBody(params: MutableMap<String, String>): RequestBody {
        val map = getRequestMap(params)
        var bstr = NPStringFog.decode("")
        LogUtil.d(bstr, map[bstr])
        var sstr = NPStringFog.decode("")
        LogUtil.d(sstr, map[sstr])
        return MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart(bstr, map[bstr]!!)
            .addFormDataPart(sstr, map[sstr]!!)
            .build()
    }

    // Adds a timestamp, encrypts the params as JSON and signs the result
    @Throws(Exception::class)
    fun getRequestMap(params: MutableMap<String, String>): Map<String, String> {
        var t = NPStringFog.decode("")
        // mutableMapOf keeps insertion order, so removing before put places the timestamp last in
        // the serialised JSON.
        params.remove(t)
        params.remove(NPStringFog.decode(""))
        params.put(t, TimeUtils.calculateTimeStamp().toString())
        // The whole params map becomes one JSON string before encryption. The HMAC below is
        // computed over that encrypted text, not over the plain fields.
        var encorder = AESUtils.newEncode(Gson.gson.toJson(params))
        var s = HMacMD5.encryptHMAC2String(encorder, NPStringFog.decode(""))
        var map: LinkedHashMap<String, String> = LinkedHashMap()
        map[NPStringFog.decode("")] = encorder
        map[NPStringFog.decode("")] = s
        // Clears the caller's map, so its contents cannot be reused after this call.
        params.clear()
        return map
    }
}
