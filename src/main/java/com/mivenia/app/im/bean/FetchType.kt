/*
 * Two constants, GREATER and LESSER, each holding a reassignable string from NPStringFog.decode.
 */
package com.mivenia.app.im.bean

import obfuse.NPStringFog

enum class FetchType(var value: String) {
    GREATER(NPStringFog.decode("")),
    LESSER(NPStringFog.decode(""));
}
