/*
 * Handles item picks from ScreenSelectDialog by storing the picked position in the view model and
 * then starting that episode.
 */
package com.mivenia.app.ui.player

import com.mivenia.app.widget.dialog.ScreenSelectDialog

class ScreenSelectItemClickListener(private val activity: VideoPlayerActivity) : ScreenSelectDialog.OnSelectItemClickListener {
    override fun onItemClick(select: Int, position: Int) {
        // Picks are ignored unless there are at least two play items. With a single item there is
        // nothing to switch to.
        if (activity.playItemList.size > 1) {
            activity.mViewModel.playPosition = position
            activity.playCurrentEpisode()
        }
    }
}
