/*
 * Mutable ad entry; every field has a default, so it can be built without arguments.
 */
package com.mivenia.app.model

import obfuse.NPStringFog

class AdsBean(
    var name: String = NPStringFog.decode(""),
    var content: String = NPStringFog.decode(""),
    var req_type: Int = 0,
    var req_content: String = NPStringFog.decode("")
)
