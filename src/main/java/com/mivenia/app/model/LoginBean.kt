package com.mivenia.app.model

data class LoginBean(
    val id: String,  //用户ID
    val token: String, //登录token
    val token_type: String, //token类型
    val expires_in: String  //过期时间
)
