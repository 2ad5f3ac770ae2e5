package com.mivenia.app.im.bean

// 单聊消息
class SingleMessage : BaseMessage()
