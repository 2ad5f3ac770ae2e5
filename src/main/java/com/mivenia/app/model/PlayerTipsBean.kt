/*
 * Tip text and its type, with exactly one attached action.
 */
package com.mivenia.app.model

data class PlayerTipsBean(
    var text: String,
    var type: String,
    var action: PlayerActionBean
)
