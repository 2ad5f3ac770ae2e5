/*
 * Pairs an action type string with its display label.
 */
package com.mivenia.app.model

data class PlayerActionBean(
    var type: String,
    var label: String
)
