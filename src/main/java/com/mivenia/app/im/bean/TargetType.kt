/*
 * Three target kinds, GROUP, PRIVATE and BOT, each with a read-only string value.
 */
package com.mivenia.app.im.bean

import obfuse.NPStringFog

enum class TargetType(val value: String) {
    GROUP(NPStringFog.decode("")), PRIVATE(NPStringFog.decode("")), BOT(NPStringFog.decode(""));
}
