/*
 * Holds a chat mute flag and its end time; only status can change after construction.
 */
package com.mivenia.app.model

import obfuse.NPStringFog

/**
 * @status : 禁言状态
 * @end_time : 禁言时间
 */
data class IMute(var status: Boolean,
                 val end_time: Long) {
    override fun toString(): String {
        return NPStringFog.decode("") + status + NPStringFog.decode("") + end_time + ""
    }
}
