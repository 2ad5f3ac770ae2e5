package com.mivenia.app.utils

// Names the sign-in screens use for the flags kept in ViewUtils.kt
var forgotPasswordSuccess by ::isForgotPasswordSuccess

var socialBindSuddess by ::isSocialBindSuddess
