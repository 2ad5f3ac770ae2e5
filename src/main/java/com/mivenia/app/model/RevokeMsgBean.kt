/*
 * Holds an array of integer sequence numbers; data-class equality compares the array by reference.
 */
package com.mivenia.app.model

data class RevokeMsgBean(
    val seqs: Array<Int>
)
