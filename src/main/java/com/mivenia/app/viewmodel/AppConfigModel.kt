/*
 * Keeps app-wide data in a companion object, so every caller shares one copy: app config, advert
 * data, recommended items, the current user id, a collect counter and a map of video data. Other
 * code assigns the lateinit fields; AccountNameViewModel, for example, sets advertData. The
 * isXInitSuccess checks should be called before reading those fields. Theme colours are built
 * lazily: getThemeColor calls initThemeColors the first time its theme key is missing.
 */
package com.mivenia.app.viewmodel

import androidx.lifecycle.MutableLiveData
import com.mivenia.app.model.AdvertConfig
import com.mivenia.app.model.AppConfigBean
import com.mivenia.app.model.HomeRecomdBean
import kotlin.Pair
import obfuse.NPStringFog

/**
 * Description: 应用配置数据持有
 */
class AppConfigModel {

    companion object {

        // 应用配置数据
        lateinit var appConfig: AppConfigBean

        // 广告数据
        lateinit var advertData: AdvertConfig

        // 推荐数据
        lateinit var recommendData: Array<HomeRecomdBean?>

        const val defaultTheme = ""

        // 全局主题色数据
        var themeColorMap: MutableMap<String, Map<String, String>> = mutableMapOf<String, Map<String, String>>()

        /**
         * Throws NullPointerException when colorKey is not in the theme's map, because of the
         * second !!.
         */
        fun getThemeColor(colorKey: String): String {
            val themeKey = NPStringFog.decode("")
            if (themeColorMap[themeKey] == null) {
                initThemeColors()
            }
            return themeColorMap[themeKey]!![colorKey]!!
        }

        /**
         * Builds a colour map from fourteen put calls and stores it under a decoded key, replacing
         * any map already stored under that key.
         */
        fun initThemeColors() {
            val currentThemeColor = mutableMapOf<String, String>().also {
                it.put(NPStringFog.decode(""), "")
                it.put(NPStringFog.decode(""), "")
                it.put(NPStringFog.decode(""), "")
                it.put(NPStringFog.decode(""), "")
                it.put(NPStringFog.decode(""), "")
                it.put(NPStringFog.decode(""), "")
                it.put(NPStringFog.decode(""), "")
                it.put(NPStringFog.decode(""), "")
                it.put(NPStringFog.decode(""), "")
                it.put(NPStringFog.decode(""), "")
                it.put(NPStringFog.decode(""), "")
                it.put(NPStringFog.decode(""), "")
                it.put(NPStringFog.decode(""), "")
                it.put(NPStringFog.decode(""), "")
            }
            themeColorMap.put(NPStringFog.decode(""), currentThemeColor)
        }

        var currentUserId: String = NPStringFog.decode("")

        /**
         * Starts at 0 and is shared by all observers.
         */
        val collectNum = MutableLiveData<Int>(0)

        val videoParseData = mutableMapOf<String, Pair<String, Boolean>>()

        /**
         * Reading a lateinit field before it is assigned throws, so callers check these first.
         */
        fun isAppConfigInitSuccess(): Boolean {
            return this::appConfig.isInitialized
        }

        fun isAdvertInitSuccess(): Boolean {
            return this::advertData.isInitialized
        }

        fun isRecommenInitSuccess(): Boolean {
            return this::recommendData.isInitialized
        }

    }

}
