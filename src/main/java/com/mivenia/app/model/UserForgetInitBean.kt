/*
 * Every field is mutable and has a default, so the class can be built with no arguments.
 */
package com.mivenia.app.model

class UserForgetInitBean(
    var username :String = "",
    var email:Boolean = false,
    var phone : Boolean = false,
    var phone_str :String = "",
    var email_str : String = "",
    var session_token : String = "",
    var id : Int = -1
)
