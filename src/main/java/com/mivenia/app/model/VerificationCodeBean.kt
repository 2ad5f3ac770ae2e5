/*
 * Carries a picture verification code image as a single string.
 */
package com.mivenia.app.model

import obfuse.NPStringFog

/**
 * 图片验证码
 */
data class VerificationCodeBean(
    var image: String
) {
    override fun toString(): String = NPStringFog.decode("") + image
}
