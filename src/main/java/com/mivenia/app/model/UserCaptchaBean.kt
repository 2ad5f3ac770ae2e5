/*
 * Holds three non-null strings, compared by value because it is a data class.
 */
package com.mivenia.app.model

data class UserCaptchaBean(val key: String,
                           val base64 : String,
                           val msg : String
)
