/*
 * Summarizes a topic for a list: id, name, picture and video count, all required.
 */
package com.mivenia.app.model

class ThemeListBean(val topic_id: Int,
                    val topic_name: String,
                    val topic_pic: String,
                    val vod_num: Int)
