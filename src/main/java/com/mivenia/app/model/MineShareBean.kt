/*
 * Holds three mutable strings, each defaulting to a value decoded when the constructor runs.
 */
package com.mivenia.app.model

import obfuse.NPStringFog

class MineShareBean(
    var app: String = NPStringFog.decode(""),
    var pc: String = NPStringFog.decode(""),
    var tg: String = NPStringFog.decode("")
)
