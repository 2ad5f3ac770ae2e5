/*
 * Holds one flow record; amount, surplus, action and create_time are all integers.
 */
package com.mivenia.app.model

data class FlowDetailsBean(val type_name: String, val action: Int, val amount: Int, val content: String, val surplus: Int, val create_time: Int)
