/*
 * Shows a list of speed strings in a dialog pinned to the top-right corner and passes the tapped
 * entry to the listener given at construction. The layout is set in init. onCreate then sizes the
 * window and attaches the lazily built adapter to the RecyclerView. A tap calls the listener with
 * the entry at that position, refreshes the rows and dismisses the dialog.
 */
package com.mivenia.app.widget.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mivenia.app.R
import net.lucode.hackware.magicindicator.buildins.UIUtil
import obfuse.NPStringFog

class SpeedListDialog(context: Context, listener: OnSpeedItemClickListener) :
    Dialog(context, R.style.PlayListDialogStyle) {
    /**
     * The adapter takes the list held here when it is first built. The click handler reads this
     * property again on each tap.
     */
    var playList: MutableList<String> = mutableListOf(
        NPStringFog.decode(""),
        NPStringFog.decode(""),
        NPStringFog.decode(""),
        NPStringFog.decode(""),
        NPStringFog.decode("")
    )

    /**
     * Built on first access in onCreate, so the constructor's listener is wired to the adapter
     * once.
     */
    private val selectionAdapter: SelectionAdapter by lazy {
        SelectionAdapter(playList).apply {
            setOnItemClickListener { _, _, position ->
                listener.onSpeedItemClick(playList[position])
                this.notifyDataSetChanged()
                this@SpeedListDialog.dismiss()
            }
        }
    }

    init {
        setContentView(R.layout.dialog_speed_list)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val rvSelectWorks = findViewById<RecyclerView>(R.id.rvSelectWorks)
        val win = window!!
        // Wrap-content size plus TOP|RIGHT gravity makes the dialog a small panel anchored at the
        // top-right instead of centred.
        val lp = window!!.attributes.apply {
            width = WindowManager.LayoutParams.WRAP_CONTENT
            height = WindowManager.LayoutParams.WRAP_CONTENT
            gravity = Gravity.TOP or Gravity.RIGHT
        }
        win.attributes = lp

        rvSelectWorks.apply {
            layoutManager = LinearLayoutManager(this@SpeedListDialog.context)
            adapter = selectionAdapter
        }
    }

    inner class SelectionAdapter(data: MutableList<String>) :
        BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_dialog_speed_list, data) {
        override fun convert(helper: BaseViewHolder, item: String) {
            val inflate = helper.itemView
            val layoutParams = inflate.layoutParams
            // Fixes each row at 50dp, converted to pixels for the screen density, whatever width
            // the row layout declares.
            layoutParams.width = UIUtil.dip2px(context, 50.0)
            inflate.layoutParams = layoutParams
            // The text is read from the adapter's data at the holder's layout position rather than
            // from the item argument.
            val position = helper.layoutPosition
            helper.setText(R.id.tv, data[position])
        }
    }
}
