/*
 * Describes the points needed to unlock, with a can_unlock flag and token expiry days, while the
 * episode fields, isFinishPreview and isDownload stay mutable.
 */
package com.mivenia.app.model

data class MovieUnlockRequiredBean(
    val points_required: Int,
    val current_points: Int,
    val can_unlock: Boolean,
    val points_needed: Int,
    val token_expiry_days: Int,
    var episode_name: String,
    var episode_ids: String,
    var isFinishPreview : Boolean,
    var isDownload: Boolean,
)
