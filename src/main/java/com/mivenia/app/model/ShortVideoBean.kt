/*
 * Describes one short video, with its ids, mix, title, people fields, covers, times and play
 * address, plus an isMark flag that can be changed.
 */
package com.mivenia.app.model

import java.io.Serializable

import obfuse.NPStringFog

/**
 * Every field has a default, so an instance can be built with no arguments: Int fields start at
 * -1, Long fields at 0 and isMark at false.
 */
class ShortVideoBean(
    var type: Int = -1,
    var no: Int = -1,
    var vid: String = NPStringFog.decode(""),
    var mix_id: Long = 0,
    var mix_name: String = NPStringFog.decode(""),
    var title: String = NPStringFog.decode(""),
    var douban: Int = -1,
    var avatar: String = NPStringFog.decode(""),
    var nickname: String = NPStringFog.decode(""),
    var desc: String = NPStringFog.decode(""),
    var cover: String = NPStringFog.decode(""),
    var cover_1: String = NPStringFog.decode(""),
    var create_time: Long = 0,
    var update_time: Long = 0,
    var play_addr: String = NPStringFog.decode(""),
    var isMark: Boolean = false
) : Serializable
