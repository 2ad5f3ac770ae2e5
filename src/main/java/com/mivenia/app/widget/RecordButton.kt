/*
 * A hold-to-record button: touch-down starts a recorder writing to a new cache file, touch-up
 * stops it and reports the path and whole seconds, and a cancel, failure or sub-second take
 * deletes the file instead. recorder, file and startTime carry the state from start() to finish().
 */
package com.mivenia.app.widget

import android.annotation.SuppressLint
import android.content.Context
import android.media.MediaRecorder
import android.os.SystemClock
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatButton
import java.io.File

/** 按住录音的按钮：按下开始录音，松开结束并回调文件路径与时长（秒） */
class RecordButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatButton(context, attrs) {
    fun interface OnFinishedRecordListener {
        fun onFinishedRecord(audioPath: String, time: Int)
    }

    private var useMP3 = false
    private var listener: OnFinishedRecordListener? = null
    private var recorder: MediaRecorder? = null
    private var file: File? = null
    private var startTime = 0L

    fun setUseMP3(use: Boolean) {
        useMP3 = use
    }

    fun setOnFinishedRecordListener(l: OnFinishedRecordListener) {
        listener = l
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled) return false
        when (event.action) {
            MotionEvent.ACTION_DOWN -> start()
            MotionEvent.ACTION_UP -> finish(true)
            MotionEvent.ACTION_CANCEL -> finish(false)
        }
        // Returning true claims the whole gesture, so the later ACTION_UP or ACTION_CANCEL reaches
        // finish.
        return true
    }

    private fun start() {
        val out = File(context.cacheDir, "voice_${System.currentTimeMillis()}" + if (useMP3) ".mp3" else ".m4a")
        file = out
        startTime = SystemClock.elapsedRealtime()
        var created: MediaRecorder? = null
        // If any setup step throws, the partly built recorder is released and recorder stays null,
        // so finish() sees ok as false and deletes the file.
        recorder = runCatching {
            MediaRecorder().also { created = it }.apply {
                setAudioSource(MediaRecorder.AudioSource.MIC)
                setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                setOutputFile(out.absolutePath)
                prepare()
                start()
            }
        }.onFailure { created?.release() }.getOrNull()
    }

    private fun finish(send: Boolean) {
        // The recorder is released whether or not stop() throws; ok is true only for a clean stop.
        val ok = recorder?.let { r -> runCatching { r.stop() }.isSuccess.also { r.release() } } ?: false
        recorder = null
        // Whole seconds, truncated: a 1.8 s hold gives 1, and anything under a second gives 0 and
        // is discarded.
        val seconds = ((SystemClock.elapsedRealtime() - startTime) / 1000).toInt()
        if (send && ok && seconds > 0) file?.let { listener?.onFinishedRecord(it.absolutePath, seconds) } else file?.delete()
    }
}
