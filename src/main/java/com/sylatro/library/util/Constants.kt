/*
 * Holds shared keys and settings: API paths used after PREFIX, preference keys, and debug and
 * logging switches.
 */
package com.sylatro.library.util

import obfuse.NPStringFog

class Constants {
    companion object{

        const val APP_LANGUAGE_ZH_CN = ""
        const val APP_LANGUAGE_EN   = ""

        /**
         * Both are mutable and start at 0, so readers see 0 unless something assigns them.
         */
        var clientVersionName = 0
        var APIVersionCode = 0


        /**
         * Paths such as v1/app/config have no leading slash, so PREFIX + path gives
         * /api/v1/app/config.
         */
        const val PREFIX = "/api/"

        const val KEY_API_HISTORY = "v1/user/playback/list"
        const val KEY_API_COLLECTION = "v1/user/movie_collect/list"

        const val KEY_API_SOCIAL = "v1/post/list" /*社区*/
        /**
         * This is the same path as KEY_API_SOCIAL, so both point to one endpoint.
         */
        const val KEY_API_SOCIAL_LATEST = "v1/post/list" /*最新*/
        const val KEY_API_SOCIAL_RECOMMEND = "v1/post/recommend/list"


        const val KEY_API_APPCONFIG = "v1/app/config"

        const val KEY_API_ADVERT = "v1/advert/config"

        const val KEY_API_RECOMMEND = "v1/movie/index_recommend"   /*推荐*/


        const val KEY_ISCHILD = "ischild"

        val ISDEBUG = true

        val ISLOGENABLE = true
        val KEY_SERVERTIME = NPStringFog.decode("")
        val KEY_LOCALTIMEBASE = NPStringFog.decode("")
        val TIMEBUFFER = 0

        val KEY_SCREENWIDTH = NPStringFog.decode("")
        val KEY_SCREENHEIGHT = NPStringFog.decode("")
        val KEY_SPLASHIMG = NPStringFog.decode("")
        val KEY_SPLASHURL = NPStringFog.decode("")


    }
}
