/*
 * Shows a full-height episode picker anchored to the top and end of the screen, with an episodes
 * tab and, when play sources exist, a sources tab. Episodes are split into pages of 100. onCreate
 * builds a label and an exclusive end index for each page, fills mData with the page that holds
 * the current selection, and wires a page list that replaces mData with another slice. Picking an
 * episode reports its global index through selectListener, dismisses the dialog and sends
 * DISMISS_SELECT_DIALOG on RxBus. Picking a different source calls onSendListener and dismisses.
 * Both adapters are lazy and read mData, locationPage and currentLocationPage when first used, so
 * onCreate sets those before first access.
 */
package com.mivenia.app.widget.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.transition.Slide
import android.transition.Visibility
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.mivenia.app.R
import com.mivenia.app.adapter.PlayResourceListAdapter
import com.mivenia.app.adapter.ScreenSelectAdapter
import com.mivenia.app.adapter.ScreenSepSelectAdapter
import com.mivenia.app.ext.setOnDebouncedClickListener
import com.mivenia.app.model.PlayResourceItemBean
import com.mivenia.app.model.PlayResourceListBean
import com.mivenia.app.utils.slideInFromLeft
import com.mivenia.app.utils.slideInFromRight
import com.mivenia.app.utils.slideOutToLeft
import com.mivenia.app.utils.slideOutToRight
import com.mivenia.app.videolist.DensityUtils
import com.sylatro.library.rxbus.RxBus
import com.sylatro.library.rxbus.RxEvent

import obfuse.NPStringFog

/**
 * Description:视频选集弹窗
 *
 */
class ScreenSelectDialog (
    context: Context,
    var mSourceData: MutableList<PlayResourceItemBean>,
    var mPlayResourceList: MutableList<PlayResourceListBean>,
    var resourcePosition: Int,
    var pointType: Int,
    var select: Int = 0,
    var selectListener: OnSelectItemClickListener,
    var onSendListener: (pos:Int)->Unit
) : Dialog(context) {

    //选集
    var mData: MutableList<PlayResourceItemBean> = ArrayList()

    //选集页面
    var aList = ArrayList<String>()
    /**
     * Exclusive end index into mSourceData for each page, parallel to aList; for 250 episodes it
     * holds 100, 200 and 250.
     */
    var aListRight = ArrayList<Int>()

    //片源选集
    private lateinit var resourceListAdapter:PlayResourceListAdapter

    /**
     * Zero-based page now shown in the episode grid.
     */
    var locationPage = 0
    /**
     * Page holding the episode chosen last, passed to both adapters together with locationPage.
     */
    var currentLocationPage = 0
    var selectTab1 = true

    /**
     * Inflated content view, kept so the page-list listener can reach views inside it.
     */
    private lateinit var rootView:View

    /**
     * Created on first access, capturing whatever list mData refers to at that moment. In the
     * single-page path mData is reassigned to mSourceData before the first access at the end of
     * onCreate, so this adapter shows the full source list.
     */
    private val screenSelectAdapter by lazy {
        ScreenSelectAdapter(mData, select,locationPage,currentLocationPage).also {
            // position is local to the page, so the global index adds 100 per page; position 5 on
            // page 1 reports 105.
            it.setOnItemClickListener { adapter, view, position ->
                selectListener.onItemClick(select, position + locationPage * 100)
                currentLocationPage = locationPage
                it.notifyDataSetChanged()
                dismiss()
                RxBus.getInstance().send(RxEvent.MainEvent.DISMISS_SELECT_DIALOG, null)
            }
        }
    }

    /**
     * Each item is one page label; clicking one loads that slice and swaps the page list back to
     * the episode grid.
     */
    private val screenSepSelectAdapter: ScreenSepSelectAdapter by lazy {
        ScreenSepSelectAdapter(aList, locationPage).also{ adapter->
            adapter.setOnItemClickListener { _, _, p ->
                // 单个集数界面选中信息
                locationPage = p
                screenSelectAdapter.updatePage(locationPage, currentLocationPage)
                // 第一个页面选中的数据的范围 左闭右开
                mData.clear()
                // Refills mData in place rather than replacing it, because screenSelectAdapter
                // keeps the same list; p = 2 with 250 episodes copies indices 200 until 250.
                mData.addAll(mSourceData.subList(p * 100, aListRight[p]))
                screenSelectAdapter.notifyDataSetChanged()
                screenSepSelectAdapter.updatePage(locationPage)
                screenSepSelectAdapter.notifyDataSetChanged()
                tv_vod_count_sep.text = aList[locationPage] + NPStringFog.decode("")

                // Hides the back arrow and page list and shows the episode grid, the same result
                // as dealBackLine.
                rootView.findViewById<ImageView>(R.id.iv_back).visibility = View.GONE
                rootView.findViewById<RecyclerView>(R.id.recyclerView_sep).visibility = View.GONE
                rootView.findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
            }
        }
    }
    /**
     * Assigned in onCreate before any listener can read it.
     */
    lateinit var tv_vod_count_sep:TextView

    /**
     * Tab 1 is episodes and tab 2 is sources. currentTab starts at 1, so a repeated tap only makes
     * the episode grid visible again and skips the animation.
     */
    internal fun switchTab(selectedTab: Int) {
        // 如果点击的是同一个标签，不执行切换
        if (selectedTab == currentTab) {
            findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
            return
        }
        currentTab = selectedTab
        val selectP1 = selectedTab == 1

        // 处理页码显示/隐藏
        if (mSourceData.size % 100 != 0) {
            // The page-range bar is shown only on the episodes tab and only when there are at
            // least two pages; with a single page its visibility is left unchanged.
            if (mSourceData.size / 100 + 1 >= 2) {
                findViewById<LinearLayout>(R.id.vod_sep).visibility = if (selectP1) View.VISIBLE else View.GONE
            }
        } else {
            if (mSourceData.size / 100 >= 2) {
                findViewById<LinearLayout>(R.id.vod_sep).visibility = if (selectP1) View.VISIBLE else View.GONE
            }
        }

        // 带动画的切换：进入的面板使用从左/从右滑入，离开的面板使用向右/向左滑出
        val recyclerViewEpisode = findViewById<RecyclerView>(R.id.recyclerView)
        val recyclerViewSources = findViewById<RecyclerView>(R.id.rvSwitchSource)

        // The incoming panel slides in from the side opposite to where the outgoing panel leaves.
        if (selectP1) {
            // 切换到剧集
            recyclerViewEpisode.slideInFromLeft()
            recyclerViewSources.slideOutToRight()
        } else {
            // 切换到片源
            recyclerViewSources.slideInFromRight()
            recyclerViewEpisode.slideOutToLeft()
        }

        // 更新指示器可见性
        findViewById<View>(R.id.indicator1).visibility = if (selectP1) View.VISIBLE else View.INVISIBLE
        findViewById<View>(R.id.indicator2).visibility = if (selectP1) View.INVISIBLE else View.VISIBLE
    }

    /**
     * Sets up the window, binds views, then pages the episodes and attaches the adapters; the
     * window feature request has to come before setContentView or the platform rejects it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.requestFeature(Window.FEATURE_NO_TITLE)
        window?.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_screen_select, null)
        setContentView(rootView)

        window?.apply {
            val params = attributes
            // Fixed 340dp wide, converted to pixels, full height and pinned to the top end corner;
            // the transparent background and zero dim leave the screen behind visible.
            params.width = DensityUtils.dip2px(context, 340f)
            params.height = WindowManager.LayoutParams.MATCH_PARENT
            params.gravity = Gravity.TOP or Gravity.END
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            params.dimAmount = 0f  // 移除背景变暗效果
            attributes = params

            // 使用 Slide transition 进行入场和出场动画（从右侧滑入）
            val enterTransition = Slide(Gravity.END).apply {
                duration = 200
            }
            // Both transitions slide along the end edge in 200 ms, with the exit transition set to
            // MODE_OUT so it runs only as the view disappears.
            setEnterTransition(enterTransition)

            val exitTransition = Slide(Gravity.END).apply {
                duration = 200
                mode = Visibility.MODE_OUT
            }
            setExitTransition(exitTransition)
        }

        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        val rvSwitchSource = findViewById<RecyclerView>(R.id.rvSwitchSource)
        val rlBack = findViewById<ImageView>(R.id.iv_back)
        val vod_sep = findViewById<LinearLayout>(R.id.vod_sep)
        val tvChangeSourceTab = findViewById<TextView>(R.id.tvChangeSource)
        val tvTabEpisodes = findViewById<TextView>(R.id.numberTv)
        tv_vod_count_sep = findViewById<TextView>(R.id.tv_vod_count_sep)
        val recyclerView_sep = findViewById<RecyclerView>(R.id.recyclerView_sep)
        val vodCountTv = findViewById<TextView>(R.id.tv_vod_count)
        val loadingLy = findViewById<RelativeLayout>(R.id.loading_ly)

        // 控制切换源标签可见性
        if (mPlayResourceList.isNotEmpty()) {
            // The sources tab appears only when at least one play source was passed in.
            tvChangeSourceTab.visibility=View.VISIBLE
        } else
        {
            tvChangeSourceTab.visibility=View.GONE
        }

        // 处理外部区域触摸事件，点击空白区域关闭弹窗
        rootView.setOnTouchListener { _, event ->
            val slidingPaneLayout = rootView.findViewById<View>(R.id.rl_content)
            // The root view spans the window, so an ACTION_UP left of rl_content is a tap outside
            // the panel and closes the dialog.
            val leftEdge = slidingPaneLayout.left
            val x = event.x.toInt()
            when (event.action) {
                MotionEvent.ACTION_UP -> {
                    // 如果点击区域 x 坐标小于左侧边缘 leftEdge 则关闭对话框
                    if (x < leftEdge) {
                        dismiss()
                        RxBus.getInstance().send(RxEvent.MainEvent.DISMISS_SELECT_DIALOG, null)
                    }
                }
            }
            // All touches are consumed whether or not they close the dialog.
            true // 返回 true 表示事件已处理，防止事件向下传播
        }

        // Both tab clicks first close the page list and back arrow so switchTab starts from the
        // episode or source view.
        tvChangeSourceTab.setOnDebouncedClickListener{
            recyclerView_sep.visibility=View.GONE
            rlBack.visibility=View.GONE
            switchTab(2)
        }
        tvTabEpisodes.setOnDebouncedClickListener{
            recyclerView_sep.visibility=View.GONE
            rlBack.visibility=View.GONE
            switchTab(1)
        }

        // The source adapter and its click handling exist only when the source list is non-empty.
        if (mPlayResourceList.size > 0) {
            // 初始化适配器
            resourceListAdapter = PlayResourceListAdapter(mPlayResourceList, resourcePosition, pointType)

            // 设置点击事件监听器
            resourceListAdapter.setOnItemClickListener { adapter, _, position ->
                // 如果点击的是当前已选中的项，不执行任何操作
                if (resourcePosition == position) {
                    // Tapping the source that was selected when the dialog opened does nothing.
                    return@setOnItemClickListener
                }

                // 切换到剧集标签
                switchTab(1)

                // 显示加载中状态
                loadingLy.visibility = View.VISIBLE
                recyclerView.visibility = View.INVISIBLE

                // 更新选中片源
                resourceListAdapter.select = position
                adapter.notifyDataSetChanged()

                // Reports the new source index to the caller; the loading overlay is cleared 200
                // ms later on the main thread, after dismiss has already run.
                onSendListener(resourceListAdapter.select)

                // 延迟恢复列表可见性
                Handler().postDelayed({
                    loadingLy.visibility = View.GONE
                    recyclerView.visibility = View.VISIBLE
                }, 200)

                // 点击后关闭对话框
                dismiss()
            }

            // 初始化资源列表
            rvSwitchSource.layoutManager = LinearLayoutManager(rvSwitchSource.context)
            // A 10 ms change duration keeps the selection highlight swap close to instant after
            // notifyDataSetChanged.
            rvSwitchSource.adapter = resourceListAdapter
            // 缩短条目变化动画时长
            rvSwitchSource.itemAnimator!!.changeDuration = 10
        }

        // 剧集分页逻辑
        val vodCount = if (mSourceData.size % 100 != 0) {
            // Ceiling of size / 100: 250 episodes gives 3 pages, 200 gives 2, 0 gives 0.
            mSourceData.size / 100 + 1
        } else {
            mSourceData.size / 100
        }

        if (vodCount >= 2) {
            vod_sep.visibility= View.VISIBLE
            for (i in 0 until vodCount) {
                // The last page ends at the list size rather than a full 100; for 250 the third
                // page ends at 250.
                val cdRightEnd = if (mSourceData.size > ((i + 1) * 100)) {
                    (i + 1) * 100
                } else {
                    mSourceData.size
                }
                val cdRange = (i * 100 + 1).toString() + "" + cdRightEnd
                // aList and aListRight stay index-aligned, one entry per page.
                aList.add(i, cdRange)
                aListRight.add(i, cdRightEnd)
            }
            if ((select + 1) % 100 != 0) {
                // Both branches reduce to select / 100: select 149 gives page 1, and select 199
                // (where select + 1 is a multiple of 100) also gives page 1.
                locationPage = (select + 1) / 100 + 1 - 1
                currentLocationPage = locationPage
                tv_vod_count_sep.text=aList[locationPage] + NPStringFog.decode("")
                val positionRight = aListRight[locationPage]
                mData.clear()
                mData.addAll(mSourceData.subList(locationPage * 100, positionRight))
                // This is the first access to screenSelectAdapter in the multi-page path, so
                // locationPage is already set when the adapter is built.
                screenSelectAdapter.updatePage(locationPage, locationPage)
            } else {
                locationPage = (select + 1) / 100 - 1
                currentLocationPage = locationPage
                tv_vod_count_sep.text=aList[locationPage] + NPStringFog.decode("")
                val positionRight = aListRight[locationPage]
                mData.clear()
                mData.addAll(mSourceData.subList(locationPage * 100, positionRight))
                screenSelectAdapter.updatePage(locationPage, locationPage)
            }
            // Tapping the range bar swaps the episode grid for the page list; the back arrow
            // reverses it.
            vod_sep.setOnClickListener { v: View ->
                dealVodLine(
                    rlBack,
                    recyclerView_sep,
                    recyclerView,
                    v
                )
            }
            rlBack.setOnClickListener { v ->
                dealBackLine(
                    rlBack,
                    recyclerView_sep,
                    recyclerView,
                    v
                )
            }
            // One-column grid, so the page labels are listed one per row.
            recyclerView_sep.layoutManager = GridLayoutManager(context, 1)
            recyclerView_sep.adapter = screenSepSelectAdapter
        } else {
            // 单页
            mData = mSourceData
        }

        // 根据剧集标题长度选择布局管理器
        if (mData.size == 0 || mData[0]!!.episode_name.length <= 10) {
            // An empty list or a first episode name of at most 10 characters gives two columns;
            // longer names get a single column.
            recyclerView.layoutManager = GridLayoutManager(context, 2)
        } else {
            recyclerView.layoutManager = GridLayoutManager(context, 1)
        }
        recyclerView.adapter = screenSelectAdapter
        // select modulo 100 is the row inside its page, so select 149 scrolls to row 49 of page 1.
        recyclerView.scrollToPosition(select % 100)
    }

    /**
     * Receives the select value the dialog was built with and the chosen global episode index.
     */
    interface OnSelectItemClickListener{
        fun onItemClick(select:Int,position:Int)
    }
    /**
     * Starts on the episodes tab, matching the initial layout.
     */
    private var currentTab: Int = 1

    /**
     * 处理VOD线条点击
     */
    private fun dealVodLine(rlBack: ImageView, recyclerView_sep: RecyclerView?, recyclerView: RecyclerView?, v: View?) {
        // The nullable views are force-unwrapped, so both must be non-null.
        rlBack.visibility = View.VISIBLE // 显示返回按钮
        recyclerView_sep!!.visibility = View.VISIBLE // 显示分页列表
        recyclerView!!.visibility = View.GONE // 隐藏选集列表
    }

    /**
     * 处理返回按钮点击
     */
    private fun dealBackLine(rlBack: ImageView, recyclerView_sep: RecyclerView, recyclerView: RecyclerView, v: View?) {
        // Restores the episode grid and hides the page list and back arrow.
        rlBack.visibility = View.GONE // 隐藏返回按钮
        recyclerView_sep.visibility = View.GONE // 隐藏分页列表
        recyclerView.visibility = View.VISIBLE // 显示选集列表
    }
}
