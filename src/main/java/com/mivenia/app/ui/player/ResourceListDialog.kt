/*
 * Shows a full-width, bottom-anchored dialog listing the playback lines for a video and reports
 * the tapped row's index through onSendListener before closing. getRootLayout inflates the
 * binding. onViewCreated then sizes the root layout from the screen height, copies list into
 * currentList and attaches a PlayResourceListAdapter whose initial selection is position. The two
 * navigation helpers only feed that height calculation, and on destroy the entry keyed by videoId
 * is removed from an MMKV store.
 */
package com.mivenia.app.ui.player

import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets

import androidx.recyclerview.widget.LinearLayoutManager

import com.mivenia.app.R
import com.mivenia.app.adapter.PlayResourceListAdapter
import com.mivenia.app.databinding.DialogPlayResourceListBinding
import com.mivenia.app.model.PlayResourceListBean
import com.sylatro.library.base.view.BaseFragmentDialog
import com.luck.picture.lib.utils.DensityUtil
import com.tencent.mmkv.MMKV

import obfuse.NPStringFog

/**
 * 多线路选择
 */
class ResourceListDialog(var videoId: String, var list: MutableList<PlayResourceListBean>, var position: Int, var isVertical: Boolean = false, var onSendListener: (Int) -> Unit) :
    BaseFragmentDialog<DialogPlayResourceListBinding>() {
    /**
     * Assigned in onViewCreated, and the item click handler reads and writes its select value, so
     * it must not be touched before the view is created.
     */
    private lateinit var adapter: PlayResourceListAdapter
    private val currentList = mutableListOf<PlayResourceListBean>()

    /**
     * setBinding must run first, because getBinding here and in onViewCreated depends on it.
     */
    override fun getRootLayout(inflater: LayoutInflater, container: ViewGroup?): View {
        setBinding(DialogPlayResourceListBinding.inflate(inflater, container, false))
        getBinding().llRoot.setBackgroundResource(R.drawable.dialog_resource_bg)
        return getBinding().root
    }

    //屏幕宽度比例 0-1
    override fun getScaleWidth(): Float = 1f

    //弹出gravity
    override fun getGravity(): Int = Gravity.BOTTOM

    //动画
    override fun getDialogAnim(): Int = R.style.bottom_dialog

    //背景不变暗
    override fun getDimAmount(): Float = 0f

    /**
     * True only when the secure setting read here holds 0; a missing setting gives false instead
     * of throwing.
     */
    fun isButtonNavigationEnabled(context: Context): Boolean {
        return try {
            (Settings.Secure.getInt(context.contentResolver, NPStringFog.decode("")) == 0)
        } catch (e: Settings.SettingNotFoundException) {
            false
        }
    }

    //检测是否有底部虚拟按键
    fun isNavigationBarVisible(context: Context): Boolean {
        // A context that is not itself an Activity gives false. So does a decor view without root
        // insets on R and later.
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

    override fun onDestroy() {
        super.onDestroy()
        // Runs when the dialog is torn down, so the stored value for this video is cleared whether
        // or not a line was picked.
        MMKV.mmkvWithID(NPStringFog.decode("")).remove(videoId)
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }


    override fun onStart() {
        super.onStart()

    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(getBinding()) {
            //调整高度
            llRoot.apply {
                layoutParams.apply {
                    // Height is the screen height minus 211 dp converted to pixels. The status bar
                    // height is added back only when a bar is visible and the setting check is
                    // false. For example, a 2400 px screen at 3x density gives 2400 - 633 = 1767
                    // px, or 1839 px with a 72 px status bar.
                    height = if (isNavigationBarVisible(context) && !isButtonNavigationEnabled(context))
                        DensityUtil.getScreenHeight(context) - DensityUtil.dip2px(context, 60 + 95 + 56f) + DensityUtil.getStatusBarHeight() else DensityUtil.getScreenHeight(
                        context
                    ) - DensityUtil.dip2px(context, 60 + 95 + 56f)
                }
            }
            imgInfoClose.setOnClickListener {
                dismiss()
            }
            // Clearing first stops rows from doubling if the view is created again, and the copy
            // keeps later edits to list out of the shown rows.
            currentList.clear()
            currentList.addAll(list)
            adapter = PlayResourceListAdapter(currentList, position).apply {
                setOnItemClickListener { mAdapter, _, itemPosition ->
                    //设置播放
                    this@ResourceListDialog.adapter.select = itemPosition
                    mAdapter.notifyDataSetChanged()
                    onSendListener.invoke(this@ResourceListDialog.adapter.select)
                    dismiss()
                }

            }
            recyclerView.apply {
                layoutManager = LinearLayoutManager(context)
                adapter = this@ResourceListDialog.adapter
                //防闪动
                itemAnimator!!.changeDuration = 0
            }
        }
    }

}
