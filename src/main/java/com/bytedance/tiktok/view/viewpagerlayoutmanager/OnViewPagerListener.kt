package com.bytedance.tiktok.view.viewpagerlayoutmanager

/**
 * ViewPagerLayoutManager 的翻页回调
 */
interface OnViewPagerListener {
    // 第一页已挂到窗口上
    fun onInitComplete()

    // 页面滑出，isNext 表示向下翻页
    fun onPageRelease(isNext: Boolean, position: Int)

    // 页面停稳选中，isBottom 表示最后一页
    fun onPageSelected(position: Int, isBottom: Boolean)
}
