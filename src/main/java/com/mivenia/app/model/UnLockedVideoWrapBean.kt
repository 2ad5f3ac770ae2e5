/*
 * Wraps a nullable list of unlocked movies that stays null unless it is set.
 */
package com.mivenia.app.model

data class UnLockedVideoWrapBean(

        var list: List<UnLockedVideoBean>? = null
)
