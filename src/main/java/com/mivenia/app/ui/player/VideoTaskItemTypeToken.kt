/*
 * Subclassing captures VideoTaskItem2 as a Gson TypeToken for reflective deserialization.
 */
package com.mivenia.app.ui.player

import com.mivenia.app.ui.vodownload.VideoTaskItem2
import com.google.gson.reflect.TypeToken

class VideoTaskItemTypeToken :
    TypeToken<VideoTaskItem2>()
