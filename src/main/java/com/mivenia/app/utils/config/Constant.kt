/*
 * App-wide constants and top-level mutable settings: paging values, login channel tags, server and
 * feature URLs that can be reassigned at runtime, and shared flags for the social feed's post,
 * click position and video playback. Two helpers encode parts of a URL and choose the short-video
 * base URL.
 */
package com.mivenia.app.utils.config

import com.mivenia.app.model.social.Post
import com.tencent.mmkv.MMKV
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import obfuse.NPStringFog

const val LOGIN = ""

const val BIND = ""

/** 一页请求的数据条目 */
const val PAGE_SIZE = 10

/** 请求的第一页的页码 */
const val PAGE_START = 1

const val UM_APP_KEY = ""

/** 第三方登录时的渠道标识 */
const val QQ = ""
const val WEIBO = ""
const val WE_CHAT = ""

const val TG_ULR = ""

const val WEB_CHAT_URL = ""
/**
 * Each substring the pattern matches is replaced by its UTF-8 URL-encoded form, and unmatched text
 * is kept as it is.
 */
fun encodeChineseCharactersInUrl(url: String): String {
   return url.replace(NPStringFog.decode("").toRegex()) {
      URLEncoder.encode(it.value, StandardCharsets.UTF_8.toString())
   }
}

var CONFIG_URL = ""

val STANDBY_CONFIGURL = mutableListOf(NPStringFog.decode(""),
   NPStringFog.decode(""),
   "")

var domainUrl = NPStringFog.decode("")

var SERVER_URL = NPStringFog.decode("")

var SHORT_URL = NPStringFog.decode("")

var CODE_LOGIN_ULR = NPStringFog.decode("")

var CODE_LOGIN_ULR_BLACK = NPStringFog.decode("")

var HELP_URL = NPStringFog.decode("")

var HELP_URL_BLACK = NPStringFog.decode("")

var POINTS_MALL_URL = NPStringFog.decode("")

var POINTS_MALL_GAME_URL = NPStringFog.decode("")

var SHORT_SHARE_URL = NPStringFog.decode("")

var CHATROOM_IP = NPStringFog.decode("")

var CHATROOM_PORT = 8689

var CHATROOM_WS = NPStringFog.decode("")

var IS_TESTING = false

fun String.isTesting() = false

/**
 * A non-empty value stored in the named MMKV instance overrides SHORT_URL, and a missing or empty
 * value falls back to it.
 */
fun getShortVideoBaseUrl(): String {
   val mmkv: MMKV = MMKV.mmkvWithID(NPStringFog.decode(""))
   val url = mmkv.decodeString(NPStringFog.decode(""))
   return if (url.isNullOrEmpty()) {
      SHORT_URL
   } else {
      url
   }
}

var POST: Post? = null

var CLICK_POSITION = 0

var IS_DONE = true

var HAVE_ACTION = false

var IS_FOLLOW_ACTION = false

var IS_LIKE_ACTION = false

/** 视频播放的进度 */
var socialPlayProgress = 0

var socialIsPlaying = false

var socialIsComplete = 0

var isImagePreview = false
