/*
 * Lists response kinds, each pairing a numeric code with a respType string set when the enum
 * initializes.
 */
package com.mivenia.app.im.bean

import obfuse.NPStringFog

/**
 * Codes are unique but not in declaration order (GROUP_EVENT_USER_UNMUTED is 117 yet sits after
 * 109), and PING at 1000 and SEND_CHAT_MESSAGE_ERROR at 3012 fall outside the 101 to 117 run, so
 * finding a constant by code means searching values() rather than using ordinal; both fields are
 * var, so a write changes the constant for every user.
 */
enum class MsgResponseType(var code: Int, var respType: String) {
    //心跳
    PING(1000, NPStringFog.decode("")),
    //授权登陆
    AUTH(101, NPStringFog.decode("")),

    //推送消息
    SERVER_PUSH_NEW_MESSAGE(102, NPStringFog.decode("")),
    //加入小组
    JOIN_CHAT_GROUP(103, NPStringFog.decode("")),

    //离开小组
    LEAVE_CHAT_GROUP(104, NPStringFog.decode("")),

    //获取聊天记录
    GET_CHAT_MESSAGES(105, NPStringFog.decode("")),

    //发送聊天记录
    SEND_CHAT_MESSAGE(106, NPStringFog.decode("")),
    //发送聊天记录错误消息
    SEND_CHAT_MESSAGE_ERROR(3012, NPStringFog.decode("")),

    //小组设置
    SETTING_CHAT_GROUP(107, NPStringFog.decode("")),

    //聊天用户管理
    GROUP_CHAT_USER_MANAGEMENT(108, NPStringFog.decode("")),

    //小组事件-禁言用户
    GROUP_EVENT_USER_MUTED(109, NPStringFog.decode("")),

    //小组事件-解除禁言用户
    GROUP_EVENT_USER_UNMUTED(117, NPStringFog.decode("")),

    //小组事件-封禁用户
    GROUP_EVENT_USER_BANNED(110, NPStringFog.decode("")),

    //小组事件-设置更新
    GROUP_EVENT_SETTING_UPDATE(111, NPStringFog.decode("")),

    //小组事件-用户加入
    GROUP_EVENT_USER_JOINED(112, NPStringFog.decode("")),

    //小组事件-用户离开
    GROUP_EVENT_USER_LEFT(113, NPStringFog.decode("")),

    //删除消息
    DELETE_CHAT_MESSAGE(114, NPStringFog.decode("")),

    //小组事件-用户删除消息
    GROUP_EVENT_USER_DELETE_MESSAGE(115, NPStringFog.decode("")),

    //获取禁言列表
    GET_MUTED_LIST(116,NPStringFog.decode(""));
}
