/*
 * Mutable holder for ticket and randstr strings, each defaulted by an NPStringFog.decode call.
 */
package com.mivenia.app.model

import obfuse.NPStringFog

class CodeJsBean(
    var ticket: String = NPStringFog.decode(""),
    var randstr: String = NPStringFog.decode("")
)
