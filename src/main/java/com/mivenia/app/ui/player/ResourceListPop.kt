/*
 * Shows the same playback-line list as a bottom popup view instead of a dialog fragment, reports
 * the chosen row's index through onSendListener and then dismisses. All setup happens in
 * onAttachedToWindow. The root layout is sized from the screen height and tinted according to
 * isVertical. A PlayResourceListAdapter built from a copy of list, the initial position and
 * pointType is then attached to the recycler view. On destroy, the entry keyed by videoId is
 * removed from an MMKV store.
 */
package com.mivenia.app.ui.player

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.provider.Settings
import android.view.View
import android.view.WindowInsets
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.mivenia.app.R
import com.mivenia.app.adapter.PlayResourceListAdapter
import com.mivenia.app.model.PlayResourceListBean
import com.sylatro.library.util.LogUtil
import com.luck.picture.lib.utils.DensityUtil
import com.lxj.xpopup.core.BottomPopupView
import com.tencent.mmkv.MMKV

import obfuse.NPStringFog

/**
 *底部线路选择
 */

class ResourceListPop(context: Context, var videoId: String, var list: MutableList<PlayResourceListBean>, var position: Int, var pointType: Int = 2, val isVertical: Boolean = false, var onSendListener: (Int) -> Unit) :
    BottomPopupView(context) {
    private lateinit var adapter: PlayResourceListAdapter
    private val currentList = mutableListOf<PlayResourceListBean>()

    /**
     * Uses the same layout as the dialog, so the ids looked up in onAttachedToWindow must stay in
     * that layout.
     */
    override fun getImplLayoutId(): Int = R.layout.dialog_play_resource_list

    fun isButtonNavigationEnabled(context: Context): Boolean {
        return try {
            (Settings.Secure.getInt(context.contentResolver, NPStringFog.decode("")) == 0)
        } catch (e: Settings.SettingNotFoundException) {
            false
        }
    }

    //检测是否有底部虚拟按键
    fun isNavigationBarVisible(context: Context): Boolean {
        // A context that is not an Activity, or a decor view without insets on R and later, both
        // count as no visible bar.
        val activity = (context as? Activity) ?: return false
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val windowInsets = activity.window.decorView.rootWindowInsets
            windowInsets?.isVisible(WindowInsets.Type.navigationBars()) ?: false
        } else {
            val decorView = activity.window.decorView
            val uiOptions = decorView.systemUiVisibility
            (uiOptions and View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0
        }

    }


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        this@ResourceListPop.findViewById<LinearLayout>(R.id.ll_root).apply {
            this@apply.layoutParams.apply {
                // Same height rule as the dialog: the screen height less 211 dp in pixels, plus
                // the status bar height only when a bar is visible and the setting check returns
                // false.
                height = if (isNavigationBarVisible(context) && !isButtonNavigationEnabled(context))
                    DensityUtil.getScreenHeight(context) - DensityUtil.dip2px(context, 60 + 95 + 56f) + DensityUtil.getStatusBarHeight() else DensityUtil.getScreenHeight(
                    context
                ) - DensityUtil.dip2px(context, 60 + 95 + 56f)
            }
            setBackgroundColor(Color.parseColor(if (isVertical) NPStringFog.decode("") else NPStringFog.decode("")))
        }
        findViewById<View>(R.id.img_info_close).setOnClickListener {
            dismiss()
        }
        LogUtil.d(NPStringFog.decode("") + position)
        // Clearing before addAll stops rows from doubling if the view is attached again.
        currentList.clear()
        currentList.addAll(list)
        adapter = PlayResourceListAdapter(currentList, position, pointType).apply {
            setOnItemClickListener { mAdapter, _, itemPosition ->
                if (this@ResourceListPop.position == itemPosition) {
                    return@setOnItemClickListener
                }
                //设置播放
                this@ResourceListPop.adapter.select = itemPosition
                mAdapter.notifyDataSetChanged()
                onSendListener.invoke(this@ResourceListPop.adapter.select)
                dismiss()
            }
        }
        this@ResourceListPop.findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@ResourceListPop.adapter
            //防闪动
            itemAnimator!!.changeDuration = 0
        }
    }

    public override fun onDestroy() {
        super.onDestroy()
        MMKV.mmkvWithID(NPStringFog.decode("")).remove(videoId)
    }

}
