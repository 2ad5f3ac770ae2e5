/*
 * Process-wide singleton that keeps BaseVideoView instances keyed by string tags. Adding a view
 * under a tag releases and drops any previous view with that tag. Lookups, back-press handling and
 * release all go through the tag. A separate global VideoViewConfig is set once and falls back to
 * a default build.
 */
package com.mivenia.app.dkplayer.util

import android.app.Application
import android.util.Log

import com.sylatro.library.ext.toJson

import java.util.LinkedHashMap

import obfuse.NPStringFog

import xyz.doikki.videoplayer.player.BaseVideoView
import xyz.doikki.videoplayer.player.VideoViewConfig

/**
 * VideoView管理器
 */
class VideoViewManager2 private constructor() {

    /**
     * A LinkedHashMap keeps its keys in insertion order, and getViewViews reports them in that
     * order.
     */
    private val videoViews: LinkedHashMap<String, BaseVideoView<*>> = LinkedHashMap()

    companion object {
        @Volatile
        private var instance: VideoViewManager2? = null
        // Double-checked locking on a volatile field creates the manager at most once, even across
        // threads.
        fun getInstance(): VideoViewManager2 {
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        instance = VideoViewManager2()
                    }
                }
            }
            return instance!!
        }

        private var config: VideoViewConfig? = null

        /**
         * 获取VideoView全局配置
         */
        fun getConfig(): VideoViewConfig {
            // If no config has been set yet, the default builder output is installed here and then
            // returned.
            if (config == null) setConfig(VideoViewConfig.newBuilder().build())
            return config!!
        }

        // Only the first config takes effect. Any later call finds config already set and leaves
        // it unchanged.
        fun setConfig(newConfig: VideoViewConfig) {
            if (config == null) {
                synchronized(VideoViewConfig::class.java) {
                    if (config == null) {
                        config = newConfig
                    }
                }
            }
        }
    }

    fun add(videoView: BaseVideoView<*>, tag: String) {
        // A warning is logged when the view's context is not the Application, but the view is
        // still stored.
        if (videoView.context !is Application) {
            Log.w(NPStringFog.decode(""), "")

        }
        val video = videoViews.get(tag)

        //移除已有的营VideoView，release并没有remove掉
        video?.let {
            video.release()
            remove(tag)
        }

        videoViews[tag] = videoView
    }

    fun get(tag: String): BaseVideoView<*>? {
        return videoViews[tag]
    }

    fun getViewViews(): String {
        val sets = videoViews.keys
        // Returns the tags as a JSON list.
        return sets.toMutableList().toJson()
    }

    fun onBackPress(tag: String): Boolean {
        val player = videoViews[tag]
        return if (player != null) {
            // Returns the player's own back-press result, or false when no view is stored under
            // the tag.
            player.onBackPressed()
        } else false
    }

    /**
     * With remove set to false, the released view stays in the map and get still returns it.
     */
    fun releaseByTag(tag: String, remove: Boolean = true) {
        val player = videoViews[tag]
        if (player != null) {
            player.release()
        }
        if (remove) {
            remove(tag)
        }
    }

    fun remove(tag: String) {
        Log.d(NPStringFog.decode(""), "")
        videoViews.remove(tag)
    }

    fun removeAll() {
        // Clears the map without calling release on any stored view.
        videoViews.clear()
    }


}
