/*
 * Shows an episode list in pages of 50, with a MagicIndicator tab strip of range titles bound to a
 * ViewPager. setData must supply items and selectedIndex before lazyLoadData builds the navigator.
 * lazyLoadData then inflates one page view per count from UIUtil.getVodLocation(items.size) and
 * hands them, with the items and selection, to VideoTeleplayViewpagerAdpter. Tapping an episode
 * updates selectedIndex and forwards the position to the callback from setCallBack. The tab strip
 * is hidden when there are 50 or fewer items.
 */
package com.mivenia.app.ui.player.popup

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import androidx.viewpager.widget.ViewPager
import com.mivenia.app.R
import com.mivenia.app.adapter.VideoTeleplayViewpagerAdpter
import com.mivenia.app.databinding.FragmentPlayResourceListBinding
import com.mivenia.app.model.PlayResourceItemBean
import com.mivenia.app.utils.MainThreadHelper
import com.mivenia.app.utils.UIUtil
import com.mivenia.app.viewmodel.PlayerViewModel
import com.sylatro.library.base.fragment.BaseFragment
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil as IndicatorUIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView
import obfuse.NPStringFog

//选集
class PlayResourceFragment : BaseFragment<PlayerViewModel, FragmentPlayResourceListBinding>() {
    private var onSelectCallback: ((Int) -> Unit)? = null
    var items: MutableList<PlayResourceItemBean> = ArrayList()
    var selectedIndex = 0
    var teleplayAdapter: VideoTeleplayViewpagerAdpter? = null
    private var downloadMode: Boolean = false
    /**
     * Episode taps are ignored when the list holds one item or none, and both download callbacks
     * do nothing here.
     */
    private val teleplayClickListener = object : VideoTeleplayViewpagerAdpter.TeleplayClickListener {
        override fun onClick(position: Int) {
            if (items.size > 1) {
                selectedIndex = position
                onSelectCallback?.invoke(position)
            }
        }

        override fun onClickAllDownload() {}

        override fun onDownload(selectList: ArrayList<Int>?) {}
    }
    /**
     * Maps a 1-based position to a 1-based page of 50, and any value outside 1..380 gives 1. For
     * example, 50 gives 1, 51 gives (50/50)+1 = 2, and 400 gives 1.
     */
    private fun pageOf(playPosition: Int): Int {
        if (playPosition !in 1..380) return 1
        return ((playPosition - 1) / 50) + 1

    }
    /**
     * Posted shortly after setup, it calls notifyDataSetChanged on every page's RecyclerView
     * adapter so all pages rebind with the current selection.
     */
    private val refreshRunnable = object : Runnable {
        override fun run() {
            if (teleplayAdapter != null) {
                for (i in 0 until teleplayAdapter!!.recyclerViews.size) {
                    val adapter =
                        teleplayAdapter!!.recyclerViews[i].adapter
                    adapter?.notifyDataSetChanged()
                }
                val selectPage: Int = selectedIndex % 50
            }
        }
    }

    override fun getRootLayout(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        mBinding = FragmentPlayResourceListBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun lazyLoadData() {
        // Nothing is built when items is empty, so the pager and tabs stay unset.
        if (items?.isNullOrEmpty() == false && items!!.isNotEmpty()) {
            val commonNavigator = CommonNavigator(requireContext())
            val vodLocation = UIUtil.getVodLocation(items!!.size)
            commonNavigator.scrollPivotX = 0.65f
            commonNavigator.adapter = object : CommonNavigatorAdapter() {
                override fun getCount(): Int {
                    return vodLocation
                }

                override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                    val commonPagerTitleView = object :SimplePagerTitleView(context){
                        // The selected tab turns bold and asks the adapter to refresh its download
                        // button for that page index.
                        override fun onSelected(index: Int, totalCount: Int) {
                            super.onSelected(index, totalCount)
                            setTypeface(Typeface.DEFAULT, Typeface.BOLD)
                            if (teleplayAdapter != null) {
                                teleplayAdapter!!.refreshDownloadButton(index)
                            }
                        }

                        override fun onDeselected(index: Int, totalCount: Int) {
                            super.onDeselected(index, totalCount)
                            setTypeface(Typeface.DEFAULT, Typeface.NORMAL)
                        }
                    }
                    val padding = IndicatorUIUtil.dip2px(context, 10.0)
                    commonPagerTitleView.setPadding(padding, 0, padding, 0)
                    commonPagerTitleView.setTextSize(14f)
                    commonPagerTitleView.setNormalColor(Color.parseColor(NPStringFog.decode("")))
                    commonPagerTitleView.setSelectedColor(Color.parseColor(NPStringFog.decode("")))
                    // Tab 0 shows a prefix plus min(size, 50), and later tabs show a range. With
                    // 120 items, index 1 gives "51-100集" and index 2 gives "101-120集".
                    commonPagerTitleView.text = if (index == 0) {
                        val i = 50
                        NPStringFog.decode("") + (if (items!!.size <= i) items!!.size else i) + ""
                    } else {
                        val i = 50
                        (index * i + 1).toString() + "-" + (if (items!!.size <= (index + 1) * i) items!!.size else (index + 1) * i) + "集"
                    }
                    commonPagerTitleView.setOnClickListener {
                        mBinding.viewPager.currentItem = index
                    }
                    val viewPager: ViewPager = mBinding.viewPager
                    // Runs each time a title view is created and moves the pager to
                    // pageOf(selectedIndex). A selectedIndex of 0 is outside 1..380 and yields 1,
                    // and 60 yields 2.
                    val i = pageOf(selectedIndex)
                    viewPager.currentItem = i
                    return commonPagerTitleView
                }

                override fun getIndicator(context: Context): IPagerIndicator {
                    val indicator = LinePagerIndicator(context)
                    indicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
                    indicator.lineHeight = IndicatorUIUtil.dip2px(context, 4.0).toFloat()
                    indicator.roundRadius = IndicatorUIUtil.dip2px(context, 3.0).toFloat()
                    indicator.startInterpolator = AccelerateInterpolator()
                    indicator.setColors(Color.parseColor(NPStringFog.decode("")))
                    return indicator
                }
            }
            commonNavigator.notifyDataSetChanged()
            mBinding.magicIndicator.navigator = commonNavigator
            // Binding keeps pager swipes and tab selection moving together.
            ViewPagerHelper.bind(mBinding.magicIndicator, mBinding.viewPager)
            val pageList: MutableList<View> = ArrayList()
            // Each page gets its own inflated adapter_videoplay_teleplay view, and the adapter
            // fills each one.
            for (i in 0 until vodLocation) {

                val inflateView = layoutInflater.inflate(
                    R.layout.adapter_videoplay_teleplay,
                    null, false
                )
                pageList.add(inflateView)
            }
            teleplayAdapter = VideoTeleplayViewpagerAdpter(
                requireContext(), pageList, items,
                selectedIndex, teleplayClickListener
            )
            teleplayAdapter!!.setDownloadMode(downloadMode)
            // Keeping every page alive means the views the adapter holds are not destroyed while
            // switching tabs.
            mBinding.viewPager.offscreenPageLimit = pageList.size
            mBinding.viewPager.adapter = teleplayAdapter
            // The 0-based selectedIndex is passed as selectedIndex + 1, and one is subtracted to
            // get the pager's 0-based item.
            mBinding.viewPager.currentItem = UIUtil.getVodLocation(selectedIndex + 1) - 1
            commonNavigator.setReselectWhenLayout(false)
            // Highlights the tab for the same page the pager was just moved to.
            commonNavigator.onPageSelected(UIUtil.getVodLocation(selectedIndex + 1) - 1)
            MainThreadHelper.handler.postDelayed(refreshRunnable, 10)
            // With 50 or fewer items every episode fits on the first page, so the tab strip is
            // hidden.
            if (items!!.size <= 50) {
                mBinding.magicIndicator.visibility = View.GONE
            } else {
                mBinding.magicIndicator.visibility = View.VISIBLE
            }
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun setCallBack(onSendListener: ((Int) -> Unit)) {
        onSelectCallback=onSendListener
    }
    /**
     * clear() empties the previously held list before the reference is swapped, so passing the
     * list already held leaves it empty. The position is stored only and takes effect at the next
     * lazyLoadData.
     */
    fun setData(
        list: MutableList<PlayResourceItemBean>,
        position: Int
    ){
        items!!.clear()
        items=list
        selectedIndex=position
    }
    companion object {
        @JvmStatic
        fun newInstance(
        ): PlayResourceFragment {
            return PlayResourceFragment()
        }
    }
}
