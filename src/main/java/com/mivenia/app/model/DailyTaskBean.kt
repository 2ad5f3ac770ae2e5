/*
 * Holds one daily task's display text, reward, required attempts and success flag as a row for a
 * multi-type list adapter.
 */
package com.mivenia.app.model

import com.chad.library.adapter.base.entity.MultiItemEntity

data class DailyTaskBean(
    val id: Int,
    val logo: String,
    val title: String,
    val icon: String,
    val description: String,
    val type: Int,
    var reward: Int,
    var required_attempts: Int,
    var extend: String,
    var is_success: Boolean,
    override var itemType: Int = 0,
) : MultiItemEntity
