/*
 * Pairs an optional face image string with an optional nickname; either may be null.
 */
package com.mivenia.app.model

data class AuthSocialDetail(
    val faceimg: String?,
    val nickname: String?
)
