/*
 * Sync direction flags and the fixed room id used when building IM requests.
 */
package com.mivenia.app.im

object IMConstants {
    // 同步指定消息后的所有消息
    val SYNC_NONE = 0

    val ROOMID = 1

    // 向上同步
    val SYNC_UP = -1

    // 向下同步
    val SYNC_DOWN = 1
}
