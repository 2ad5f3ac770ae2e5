package com.mivenia.app.model

import obfuse.NPStringFog

/**
 * 三方登录回调Bean
 */
class SocialLoginCallbackBean(
    var status: String = NPStringFog.decode(""),
    var token: RefreshTokenBean,
    var social_id: String = NPStringFog.decode(""),
    var message: String = NPStringFog.decode("")
)
