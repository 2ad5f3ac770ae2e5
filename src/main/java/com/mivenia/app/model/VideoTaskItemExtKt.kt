/*
 * Extensions on a list of VideoTaskItem2 that look tasks up by mGroupName. One checks whether a
 * group is present. The other two scan the whole list for tasks with a non-empty playPath.
 */
@file:JvmName("VideoTaskItemExtKt")

package com.mivenia.app.model

import android.text.TextUtils

import com.mivenia.app.ui.vodownload.VideoTaskItem2

import obfuse.NPStringFog

/**
 * Matches by group name only, so any task in the same group counts.
 */
fun MutableList<VideoTaskItem2>.isDownContain2(item: VideoTaskItem2): Boolean {
    return this.any {
        it.mGroupName == item.mGroupName
    }
}


// The last matching task wins.
fun MutableList<VideoTaskItem2>.getLocalPath2(grourName: String): String {
    var path = NPStringFog.decode("")
    this.forEach {
        if (it.mGroupName == grourName && !TextUtils.isEmpty(it.playPath)) {
            path = it.playPath ?: NPStringFog.decode("")
        }
    }
    return path
}


// The last matching task wins.
fun MutableList<VideoTaskItem2>.getLocalName2(grourName: String): String {
    var name = NPStringFog.decode("")
    this.forEach {
        // Uses the same filter as getLocalPath2. On an unchanged list, the name comes from the
        // same task whose path that function returns.
        if (it.mGroupName == grourName && !TextUtils.isEmpty(it.playPath)) {
            name = it.mTypeName ?: NPStringFog.decode("")
        }
    }
    return name
}
