/*
 * Carries a single session token string as a value object.
 */
package com.mivenia.app.model

data class SessionTokenVO(val session_token: String)
