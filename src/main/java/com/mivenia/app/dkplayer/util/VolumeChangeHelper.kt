/*
 * Reports the music stream volume as a percentage whenever a matching broadcast signals a volume
 * change. registerReceiver adds one receiver that filters by action and stream type, then reads
 * the current volume through AudioManager. unregisterReceiver removes it, and the two calls are
 * meant to be paired.
 */
package com.mivenia.app.dkplayer.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.util.Log

import obfuse.NPStringFog

class VolumeChangeHelper(private val context: Context, private val onVolumeChanged: (Int) -> Unit) {

    companion object

    private var receiver: BroadcastReceiver? = null

    private fun reportVolume() {
        // 获取音频管理器
        val audioManager = context.getSystemService(AudioManager::class.java)
        // Integer math gives a whole percentage. A volume of 7 with a maximum of 15 gives 700 / 15
        // = 46.
        val volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * 100 / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        onVolumeChanged(volume)
    }

    fun registerReceiver() {
        // The null check keeps repeated calls from registering a second receiver.
        if(receiver==null){
            receiver=object: BroadcastReceiver(){
                override fun onReceive(context: Context, intent: Intent) {
                    // An intent only counts when its action matches and its stream extra equals
                    // STREAM_MUSIC. A missing extra defaults to -1, which never matches.
                    if (intent.action == NPStringFog.decode("") &&
                        intent.getIntExtra(NPStringFog.decode(""), -1) == AudioManager.STREAM_MUSIC) {
                        // 音量发生了变化，回调当前音量
                        reportVolume()
                    }
                }
            }
            // 注册广播接收器来监听音量变化
            val filter = IntentFilter(NPStringFog.decode(""))
            context.registerReceiver(receiver, filter)
        }
    }

    fun unregisterReceiver() {
        if(receiver!=null){
            try{
                // 注销广播接收器
                context.unregisterReceiver(receiver)
                // The receiver is cleared only after a successful unregister. If the call throws,
                // the field stays set and registerReceiver will not add another receiver.
                receiver=null
            }catch(e: Exception) {
                e.printStackTrace()
                Log.e(NPStringFog.decode(""), NPStringFog.decode("")+e.message)
            }
        }
    }
}
