/*
 * Groups one SocialDetailBean per platform; each may be null, and google is null when not passed.
 */
package com.mivenia.app.model

class SocialListBean(
    var wx: SocialDetailBean?,
    var qq: SocialDetailBean?,
    var sina: SocialDetailBean?,
    var google: SocialDetailBean? = null
)
