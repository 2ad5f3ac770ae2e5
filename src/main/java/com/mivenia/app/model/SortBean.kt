/*
 * Holds a sort option's name and value, both mutable.
 */
package com.mivenia.app.model

import obfuse.NPStringFog

class SortBean {
    var name: String = NPStringFog.decode("")
    /**
     * Takes name's value once, at construction; later changes to name do not update value.
     */
    var value: String = name
}
