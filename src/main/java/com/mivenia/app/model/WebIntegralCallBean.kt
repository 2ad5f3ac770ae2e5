/*
 * Pairs a name with an integer value; toString joins both after NPStringFog.decode results.
 */
package com.mivenia.app.model

import obfuse.NPStringFog

data class WebIntegralCallBean(
    var name: String,
    var value: Int
) {

    override fun toString(): String {
        return NPStringFog.decode("") + name +
                NPStringFog.decode("") + value + ""
    }
}
