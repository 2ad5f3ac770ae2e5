/*
 * Immutable pair of an integer mode and a data string.
 */
package com.mivenia.app.model

data class QRcode(val mode:Int,val data:String)
