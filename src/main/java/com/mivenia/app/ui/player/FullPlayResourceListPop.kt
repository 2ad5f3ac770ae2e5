/*
 * Shows a popup with a vertical list of source names from which the user picks one during
 * full-screen play. The list comes in with the index to highlight. A tap sends its position to the
 * caller's listener and closes the popup. The popup can be dragged to the right to dismiss it.
 */
package com.mivenia.app.ui.player

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mivenia.app.R
import com.lxj.xpopup.core.PositionPopupView
import com.lxj.xpopup.enums.DragOrientation
import com.tencent.liteav.demo.superplayer.ui.player.FullScreenPlayer
import com.tencent.liteav.demo.superplayer.ui.player.ReSourceAdapter

class FullPlayResourceListPop(context: Context, private var mSourceLists: ArrayList<String>,
                              var selectPosition: Int,
                              var listener: FullScreenPlayer.ResourceClickListener) : PositionPopupView(context) {

    override fun onCreate() {
        super.onCreate()
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = RecyclerView.VERTICAL
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView_resources)
        recyclerView.layoutManager = layoutManager
        // Passes the list, its size and the highlighted index, plus a callback that turns a row
        // tap into onResourceClick.
        val adapter = ReSourceAdapter(context, mSourceLists, mSourceLists.size, selectPosition)
        { position ->
            onResourceClick(position)
        }
        recyclerView.adapter = adapter
    }
    override fun getDragOrientation(): DragOrientation {
        return DragOrientation.DragToRight
    }

    override fun getImplLayoutId(): Int {
        return R.layout.layout_full_resources
    }
    /**
     * The listener runs before dismiss, so the caller gets the position while the popup is still
     * showing.
     */
    private fun onResourceClick(position: Int) {
        listener.onClick(position)
        dismiss()
    }
}
