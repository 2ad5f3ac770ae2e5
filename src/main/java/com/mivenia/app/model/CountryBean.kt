package com.mivenia.app.model

class CountryBean(
    //区号
    var prefix: String = "",

    //英文
    var en: String = "",

    //中文
    var cn: String = ""
)
