package com.mivenia.app.im

// 本地消息类型，与 PackageType 的编号不重叠
enum class MessageType(val msgType: Int) {
    GROUP_CHAT(2002)
}
