/*
 * Holds one social account's nullable id together with its AuthSocialDetail.
 */
package com.mivenia.app.model

class SocialDetailBean(var social_id: String?, var auth_details: AuthSocialDetail)
