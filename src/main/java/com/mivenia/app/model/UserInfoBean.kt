/*
 * Holds a user's profile as mutable properties, each with a default, so no-argument construction
 * works.
 */
package com.mivenia.app.model

/**
 * This is a plain class, not a data class, so it gets no generated equals or copy; id and status
 * default to -1.
 */
class UserInfoBean(
    var id: Int = -1,
    var inviter_id: Int = 0,
    var username: String = "",
    var nickname: String = "",
    var phone: String = "",
    var email: String = "",
    var portrait: String = "",
    var avatar: String = "",
    var status: Int = -1,
    var login_ip: String = "",
    var login_addr: String = "",
    var create_time: String = "",
    var integral: Int = 0,
    var invite_user_num: Int = 0,
    var social_accounts: SocialListBean? = null,
    var level: String = "",
    var dm_style: Int = 0,
    var invite_code: String = "",
)
