/*
 * Hosts two pages in a ViewPager, with downloaded items at index 0 and in-progress downloads at
 * index 1, and binds a MagicIndicator tab strip to that pager. Each fragment reports its list size
 * through a listener. The activity stores that size, puts the in-progress count into the second
 * tab's title, and shows or hides the shared right-hand text button for whichever page is current.
 * The button toggles an edit mode that is tracked separately for each page and pushed into the
 * matching fragment with setEditting. The view model's flow starts on each resume and stops on
 * destroy, and both fragments drive one non-cancelable progress dialog through DialogListener.
 */
package com.mivenia.app.ui.exodownload

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import android.view.animation.AccelerateInterpolator

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.mivenia.app.adapter.FragmentAdapter
import com.mivenia.app.databinding.ActivityDownListBinding
import com.mivenia.app.downoadvideo.OfflineVideoViewModel
import com.mivenia.app.widget.dialog.CustomProgressDialog
import com.sylatro.library.base.activity.BaseVMActivity
import com.sylatro.library.util.LogUtil

import obfuse.NPStringFog

import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView
import androidx.core.content.ContextCompat
import com.mivenia.app.R

/**
 * 下载界面Activity
 */
class ExoDownListActivity : BaseVMActivity<OfflineVideoViewModel, ActivityDownListBinding>(),
    DialogListener {
    /**
     * Edit mode is kept per page, so switching tabs restores each page's own button label.
     */
    private var downedEditting = false
    private var downingEditting = false
    /**
     * Last sizes reported by the fragments. The size callbacks only touch the button for the
     * current page, so onPageSelected reads these again when the page changes.
     */
    private var downloadedListSize = 0
    private var downloadingListSize = 0
    /**
     * Index of the selected page: 0 for downloaded and 1 for downloading, matching the order in
     * which initData adds the fragments.
     */
    private var currentPage = 0

    private var fragmentAdapter: FragmentAdapter? = null
    private val fragments: MutableList<Fragment> = arrayListOf()

    private lateinit var customDialog: CustomProgressDialog

    /**
     * These same instances are added to the adapter and also receive the listener, setListener and
     * setEditting calls below.
     */
    val downloadedFragment = ExoDownloadedFragment.newInstance()
    val downloadingFragment = ExoDownloadingFragment.newInstance()

    /**
     * Initialised in initData. The downloading size callback reads tab title 1 from it, so it must
     * be set before that callback fires with a changed size.
     */
    lateinit var commonNavigator: CommonNavigator

    companion object {
        /**
         * Launches this screen from the given context.
         */
        fun startActivity(context: Context?) {
            val intent = Intent(context, ExoDownListActivity::class.java)
            context?.startActivity(intent)
        }
    }

    override fun getRootLayout(): View {
        mBinding = ActivityDownListBinding.inflate(layoutInflater)
        return mBinding.root
    }

    override fun initData() {
        super.initData()
        mRootView.hideTitleBar()

        // Insertion order fixes the page indices: 0 is the downloaded list and 1 is the
        // downloading list.
        fragments.add(downloadedFragment)
        fragments.add(downloadingFragment)

        fragmentAdapter = FragmentAdapter(supportFragmentManager, fragments)

        commonNavigator = CommonNavigator(this)
        commonNavigator.run {
            scrollPivotX = 0.65f
            adapter = object : CommonNavigatorAdapter() {
                // Two tabs, matching the two fragments added above.
                override fun getCount(): Int = 2

                //指示器
                override fun getIndicator(context: Context): IPagerIndicator {
                    val indicator = LinePagerIndicator(context)
                    // Line height, corner radius and vertical offset are given in dp and converted
                    // to pixels, and MODE_WRAP_CONTENT sizes the line to the title content.
                    indicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
                    indicator.lineHeight = UIUtil.dip2px(context, 3.0).toFloat()

                    indicator.roundRadius = UIUtil.dip2px(context, 3.0).toFloat()
                    indicator.startInterpolator = AccelerateInterpolator()
                    indicator.yOffset = UIUtil.dip2px(context, 10.0).toFloat()
                    indicator.setColors(ContextCompat.getColor(context, R.color.tab_indicator))
                    return indicator
                }

                //指示器title
                override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                    val textView = object : SimplePagerTitleView(context) {
                        //tab字体加粗
                        override fun onSelected(index: Int, totalCount: Int) {
                            super.onSelected(index, totalCount)
                            setTypeface(Typeface.DEFAULT, Typeface.BOLD)
                        }

                        //未选中的tab字体同样加粗
                        override fun onDeselected(index: Int, totalCount: Int) {
                            super.onDeselected(index, totalCount)
                            setTypeface(Typeface.DEFAULT, Typeface.BOLD)
                        }
                    }
                    val padding = UIUtil.dip2px(context, 10.0)
                    textView.apply {
                        // Index 0 gets the downloaded tab title and every other index gets the
                        // downloading one. The downloading size callback later rewrites tab 1's
                        // text.
                        text = if (index == 0) NPStringFog.decode("") else NPStringFog.decode("")
                        setPadding(padding, 0, padding, 0)
                        textSize = 14f
                        setNormalColor(ContextCompat.getColor(context, R.color.tab_text))
                        setSelectedColor(ContextCompat.getColor(context, R.color.tab_text_selected))
                        // Tapping a title moves the pager, and the page change listener then
                        // updates currentPage and the button.
                        setOnClickListener {
                            mBinding.viewPager.currentItem = index
                        }
                    }

                    return textView
                }
            }
        }
        mBinding.magicIndicator.navigator = commonNavigator
        //绑定两者关系  ViewPager 和 MagicIndicator 绑定
        ViewPagerHelper.bind(mBinding.magicIndicator, mBinding.viewPager)
        mBinding.viewPager.run {
            // With only two pages, this keeps both fragments retained while the user switches
            // between them.
            offscreenPageLimit = 2  // 设置缓存的页面数量
            adapter = fragmentAdapter
            currentItem = 0     // 默认选中第一个tab
        }

        // Not cancelable, so the dialog stays up until hideDialog dismisses it.
        customDialog = CustomProgressDialog(this).apply {
            setCancelable(false)
            updateText(NPStringFog.decode(""))
        }

        // Lets each fragment call showDialog and hideDialog on this activity.
        downloadedFragment.setListener(this)
        downloadingFragment.setListener(this)

    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the startFlow call in onResume.
        mViewModel.stopFlow()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Restarts the view model's flow each time the screen returns to the foreground.
        mViewModel.startFlow(this@ExoDownListActivity)
        LogUtil.d(NPStringFog.decode(""))
    }

    override fun setListener() {
        super.setListener()
        // The size is always recorded, but the right button is only touched while page 0 is shown;
        // otherwise onPageSelected applies the size later. An empty list hides the button and
        // turns edit mode off in both the flag and the fragment, so a size of 0 during editing
        // ends with setEditting(false).
        downloadedFragment.setOnListChangeListener(object : ExoDownloadedFragment.OnListChangeListener {
            override fun onDownloadedSizeChange(size: Int) {
                //更新已下载列表数量
                downloadedListSize = size
                if (currentPage == 0) {
                    val editText = NPStringFog.decode("")
                    if (downloadedListSize == 0) {
                        mBinding.rightText.text = editText
                        mBinding.rightText.visibility = View.GONE
                        downedEditting = false
                        downloadedFragment.setEditting(false)
                    } else {
                        // For a non-empty list, the label follows the stored edit flag, so an edit
                        // in progress survives list updates.
                        if (downedEditting) mBinding.rightText.text = NPStringFog.decode("") else mBinding.rightText.text =
                            editText
                        mBinding.rightText.visibility = View.VISIBLE
                    }
                }
            }
        })

        downloadingFragment.setDownloadingListener(object : ExoDownloadingFragment.OnListChangeListener {
            override fun onDownloadingSizeChange(size: Int) {
                //更新正在下载列表数量
                if (size == downloadingListSize) return
                downloadingListSize = size
                // The cast holds because getTitleView builds a SimplePagerTitleView subclass for
                // every index.
                val pagerTitleView =
                    commonNavigator.getPagerTitleView(1) as SimplePagerTitleView //获取指定位置的Title
                // A size of 3 appends 3 to the tab label. Dropping to 0 restores the plain label
                // and ends edit mode, even when page 1 is not shown.
                if (downloadingListSize != 0) {
                    pagerTitleView.text = NPStringFog.decode("") + downloadingListSize
                } else {
                    pagerTitleView.text = NPStringFog.decode("")
                    downingEditting = false
                    downloadingFragment.setEditting(false)
                }
                // Same button handling as the downloaded callback, applied only while page 1 is
                // shown.
                if (currentPage == 1) {
                    val editText = NPStringFog.decode("")
                    if (downloadingListSize == 0) {
                        mBinding.rightText.text = editText
                        mBinding.rightText.visibility = View.GONE
                        downingEditting = false
                        downloadingFragment.setEditting(false)
                    } else {
                        if (downingEditting) mBinding.rightText.text = NPStringFog.decode("") else mBinding.rightText.text =
                            editText
                        mBinding.rightText.visibility = View.VISIBLE
                    }
                }
            }
        })

        mBinding.rlBack.setOnClickListener {
            finish()
        }

        mBinding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                // Stored first, because the size callbacks and the button click read it to decide
                // which page they act on.
                currentPage = position
                val cancelText = NPStringFog.decode("")
                val editText = NPStringFog.decode("")
                // Rebuilds the button from the stored size and edit flag of the newly shown page.
                // The edit mode of the page left behind is kept, not cleared.
                if (position == 0) {
                    if (downloadedListSize == 0) {
                        mBinding.rightText.text = editText
                        mBinding.rightText.visibility = View.GONE
                    } else {
                        if (downedEditting) mBinding.rightText.text = cancelText else mBinding.rightText.text =
                            editText
                        mBinding.rightText.visibility = View.VISIBLE
                    }
                } else {
                    if (downloadingListSize == 0) {
                        mBinding.rightText.text = editText
                        mBinding.rightText.visibility = View.GONE
                    } else {
                        if (downingEditting) mBinding.rightText.text = cancelText else mBinding.rightText.text =
                            editText
                        mBinding.rightText.visibility = View.VISIBLE
                    }
                }
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })

        mBinding.rightText.setOnClickListener {
            val editText = NPStringFog.decode("")
            // The current label decides the direction. The editText label enters edit mode for the
            // current page, while any other label leaves edit mode and restores the editText
            // label. Only the current page's flag and fragment change.
            if (mBinding.rightText.text == editText) {
                mBinding.rightText.text = NPStringFog.decode("")
                if (currentPage == 0) {
                    downedEditting = true
                    downloadedFragment.setEditting(true)
                } else {
                    downingEditting = true
                    downloadingFragment.setEditting(true)
                }
            } else {
                if (currentPage == 0) {
                    downedEditting = false
                    downloadedFragment.setEditting(false)
                } else {
                    downingEditting = false
                    downloadingFragment.setEditting(false)
                }
                mBinding.rightText.text = editText
            }
        }
    }

    /**
     * Called by the fragments through DialogListener.
     */
    override fun showDialog() {
        customDialog.show()
    }

    override fun hideDialog() {
        customDialog.dismiss()
    }
}
