/*
 * Shows a three-column grid of movies for one category (typeIndex), filtered by sort, class, area
 * and year, with automatic paging and an optional row of advert icons. initData reads the start
 * values from arguments and the option lists for the matching category from AppConfigModel.
 * setView then builds each option list twice: once inside the collapsing app bar and once in a
 * floating panel that appears when the bar is fully collapsed. Clicking either copy calls
 * onFilterSelected, which updates the filter field, checks the twin button, resets to page 1 and
 * requests again. Results arrive through HomeViewModel.movieListData, and the expanded flag tracks
 * whether the floating panel is open or closed.
 */
package com.mivenia.app.ui.home

import com.sylatro.library.base.BaseApp
import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.util.Property
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AlphaAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mivenia.app.R
import com.mivenia.app.adapter.AdsAdapter
import com.mivenia.app.common.GridSpaceItemDecoration
import com.mivenia.app.databinding.FragmentMoiveListBinding
import com.mivenia.app.model.AdsBean
import com.mivenia.app.model.MovieBean
import com.mivenia.app.router.Router
import com.mivenia.app.utils.GridSpacingItemDecoration
import com.mivenia.app.utils.UIUtil
import com.mivenia.app.utils.getColor
import com.mivenia.app.viewmodel.AppConfigModel
import com.mivenia.app.viewmodel.HomeViewModel
import com.google.android.material.appbar.AppBarLayout
import com.sylatro.library.base.fragment.BaseFragment
import com.sylatro.library.ext.appContext
import com.sylatro.library.network.AppException
import com.sylatro.library.util.Constants
import com.sylatro.library.util.LogUtil
import com.sylatro.library.util.MMKVUtil
import com.sylatro.library.util.image.GlideUtil

import kotlin.math.abs

import obfuse.NPStringFog
import androidx.core.content.ContextCompat

const val PARAM_CLASS = "class"

const val PARAM_AREA = "area"

const val PARAM_YEAR = "year"

const val PARAM_INDEX = "index"

const val PARAM_SORT = "sort"

const val PARAM_PAGE = "page"

const val PARAM_PAGESIZE = "pagesize"

class MoiveListFragment : BaseFragment<HomeViewModel, FragmentMoiveListBinding>() {

    /**
     * Set to true by a filter change and to false by load-more. The observer uses it to decide
     * whether to clear the list, and whether an empty result shows the no-data view.
     */
    var shouldReset = false

    /**
     * Category id, 1 by default or taken from arguments. It picks the filter block in initData and
     * is used to discard responses for other categories.
     */
    var typeIndex = 1

    /**
     * radioGroup is always the app bar copy of the group, so its id alone decides which filter
     * field changes, whichever copy was tapped. otherButton is the twin in the other copy, and it
     * is checked so both copies agree.
     */
    private fun onFilterSelected(selectedButton: RadioButton, otherButton: RadioButton, radioGroup: RadioGroup) {
        val selectedText = selectedButton.text.toString()

        // 根据不同的RadioGroup更新对应的过滤条件
        when (radioGroup.id) {
            R.id.arearadiogroup -> {
                // 仅当选择的地区与当前不同时才更新
                if (selectedText != area) area = selectedText
            }

            R.id.sortradiogroup -> {
                // 如果选择的排序与当前的排序值不同，则更新为对应的排序值
                if (selectedText != sort) {
                    // sort stores the value that sortRuleMap gives for the chosen label, not the
                    // label itself.
                    sort = sortRuleMap[selectedText].toString()
                }
            }

            R.id.typeradiogroup -> {
                // 仅当选择的类型与当前不同时才更新
                if (selectedText != classname) classname = selectedText
            }

            R.id.yearradiogroup -> {
                // 仅当选择的年份与当前不同时才更新
                if (selectedText != year) year = selectedText
            }
        }

        // 同步更新另一个单选按钮的状态，确保两个按钮显示一致
        otherButton.isChecked = true


        // 更新过滤条件文本显示
        updateSelectionText()


        // 重置分页并请求新的影片列表
        page = 1
        // The reset flag tells the observer to drop the current rows before showing the new first
        // page.
        shouldReset = true
        requestMovieQuery(true)

        // The app bar is expanded with animation and the floating panel is closed, so the
        // restarted list is seen from its top.
        mBinding.toolbar2.setExpanded(true, true)

        collapseFloatingLayout(floatingLayout, expendedLayout, true)

        // 滚动到列表顶部
        recyclerView.scrollToPosition(0)
    }

    /**
     * 更新页面上显示的已选过滤条件文本
     */
    private fun updateSelectionText() {
        // 清空现有内容
        selectionText.setLength(0)

        // 依次添加非空的过滤条件
        if (!TextUtils.isEmpty(classname)) selectionText.append(classname)
        // Parts after the first are joined with a separator string; an empty field adds neither
        // the separator nor a value.
        if (!TextUtils.isEmpty(area)) selectionText.append(NPStringFog.decode("")).append(area)
        if (!TextUtils.isEmpty(year)) selectionText.append(NPStringFog.decode("")).append(year)

        // 将更新后的文本显示到对应的TextView中
        expandView.text = selectionText.toString()
        // The app bar label and the floating label always carry the same text.
        floating_text.text = selectionText.toString()
    }



    /**
     * The four filter fields are sent with every query; they start empty and may be filled from
     * arguments.
     */
    var sort: String = ""

    var classname: String = ""

    var area: String = ""

    var year: String = ""


    /**
     * Screen width in pixels from BaseApp; itemWidth and itemHeight are derived from it in
     * getRootLayout.
     */
    var SCREENWIDTH: Int = 0

    var itemWidth: Int = 0

    var itemHeight: Int = 0

    /**
     * Sort labels in config order; sortRuleMap maps each label to the value sent in queries.
     */
    var sortlist: MutableList<String> = ArrayList<String>()

    /**
     * Class, area and year options for the current category, filled in initData from the first
     * config filter whose id matches typeIndex.
     */
    var classlist2: List<String> = ArrayList<String>()

    var arealist3: List<String> = ArrayList<String>()

    var yearlist4: List<String> = ArrayList<String>()

    var page: Int = 1

    /**
     * 21 items fill seven rows of the three-column grid.
     */
    var pageSize: Int = 21

    /**
     * All lateinit views are assigned in getRootLayout before any listener or observer uses them.
     */
    lateinit var recyclerView: RecyclerView

    private lateinit var loadMoreAdapter: LoadMoreAdapter

    lateinit var expandView: TextView // 选中文本的view

    lateinit var floating_text: TextView // 选中文本的view

    lateinit var floatingLayout: FrameLayout // 浮动的选择结果

    lateinit var expendedLayout: LinearLayout // 固定收缩菜单的view

    lateinit var mPopWindow: PopupWindow

    // 没有数据或加载失败时的显示
    lateinit var emptyView: ViewGroup

    /**
     * True while the list is in any state other than idle; set in the scroll listener.
     */
    private var scrolling = false // 是否滑动


    override fun getRootLayout(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = FragmentMoiveListBinding.inflate(inflater, container, false)
        val context = requireContext()
        getStatusBarHeightInPixels(context)

        recyclerView = mBinding.videosListview
        expandView = mBinding.selectiontips
        floating_text = mBinding.floatingText
        floatingLayout = mBinding.floatingLayout
        expendedLayout = mBinding.expendedLayout
        emptyView = mBinding.emptyview.root
        setupFloatingLayout(floatingLayout)

        // If screenWidth is null, itemWidth and itemHeight stay 0.
        BaseApp.screenWidth?.let {
            SCREENWIDTH = it
            // Three columns share the screen width minus 48 dp. For example, at 1080 px wide and
            // density 3, (1080 - 144) / 3 = 312 px.
            itemWidth = (SCREENWIDTH - UIUtil.dpToPx(appContext, 48)) / 3
            // Keeps a 103:144 width-to-height ratio with integer division; 312 px wide gives 144 *
            // 312 / 103 = 436 px.
            itemHeight = 144 * itemWidth / 103
        }


        // The 8 dp spacing is converted with the MagicIndicator UIUtil, a different helper from
        // the app's UIUtil used above.
        val itemDecoration = GridSpaceItemDecoration(
            3,
            0,
            // 将dp转换为像素
            net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(mActivity, 8.0)
        )

        recyclerView.addItemDecoration(itemDecoration)

        // Three spans, matching the divide by 3 used for itemWidth.
        val layoutManager = GridLayoutManager(context, 3)
        recyclerView.layoutManager = layoutManager

        // 设置视图缓存大小，以减少不必要的视图创建和销毁
        recyclerView.setItemViewCacheSize(20)

        // 内容变化不影响RecyclerView自身的尺寸
        recyclerView.setHasFixedSize(true)

        // initAdapter must run before initLoadMore, because initLoadMore reads the lateinit
        // loadMoreAdapter.
        initAdapter()
        initLoadMore()
        return mBinding.root
    }

    override fun initData() {
        // The typeIndex argument must be a numeric string, because toInt throws on anything else;
        // a missing key leaves the default in place.
        arguments?.getString(NPStringFog.decode(""))?.let {
            typeIndex = it.toInt()
        }
        arguments?.getString(NPStringFog.decode(""))?.let {
            sort = it
        }
        arguments?.getString(NPStringFog.decode(""))?.let {
            classname = it
        }
        arguments?.getString(NPStringFog.decode(""))?.let {
            area = it
        }
        arguments?.getString(NPStringFog.decode(""))?.let {
            year = it
        }
        arguments?.getInt(NPStringFog.decode(""))?.let {
            page = it
        }
        arguments?.getInt(NPStringFog.decode(""))?.let {
            pageSize = it
        }
        // Without initialised config, the option lists and sortRuleMap stay empty and setView adds
        // no buttons.
        if (AppConfigModel.isAppConfigInitSuccess()) {
            for (filter in AppConfigModel.appConfig.movie_screen.filter) {
                if (filter.id == typeIndex) {
                    classlist2 = filter.classname
                    arealist3 = filter.area
                    yearlist4 = filter.year
                    break
                }
            }
            // Labels are appended in config order. A repeated name is added to sortlist again, and
            // its later value replaces the earlier one in sortRuleMap.
            AppConfigModel.appConfig.movie_screen.sort.forEach {
                this.sortRuleMap[it.name] = it.value
                sortlist.add(it.name)
            }
        }
    }

    private fun requestMovieQuery(
        isLoadMore: Boolean,
        error: (AppException) -> Unit = {},
    ) {
        // The view model's flag is the inverse of isLoadMore; the error callback does nothing
        // unless the caller passes one.
        mViewModel.getMovieQueryList(typeIndex, sort, classname, area, year, page, pageSize, !isLoadMore, error)
    }

    override fun createObserver() {
        mViewModel.movieListData.observe(this) { data ->

            recyclerView.visibility = View.VISIBLE
            val items = data.datas
            // Any response whose type is not this fragment's typeIndex is dropped before it can
            // touch the list.
            if (data.type != typeIndex) {
                return@observe
            }
            if (items.isEmpty()) {
                // After a filter change, an empty result clears the grid and shows the no-data
                // view. In any other case an empty page only ends load-more.
                if (shouldReset) {
                    loadMoreAdapter.setList(ArrayList())
                    showNoData()
                    return@observe
                } else {
                    LogUtil.d(
                        NPStringFog.decode("") + page + NPStringFog.decode("") + data.total + NPStringFog.decode("") + pageSize
                    )
                }
                loadMoreAdapter.loadMoreModule.loadMoreEnd()
                return@observe
            } else {
                // 如果应该重置，则清空列表并显示空提示信息
                if (shouldReset) {
                    // On a reset the list is cleared first; since a reset always uses page 1,
                    // setList below then refills it and hides the empty view again.
                    loadMoreAdapter.setList(ArrayList())
                    showNoData()
                }

                // 如果是第一页，则设置列表并隐藏空提示信息；否则添加更多数据
                if (page == 1) {
                    loadMoreAdapter.setList(items)
                    emptyView.visibility = View.INVISIBLE
                } else {
                    loadMoreAdapter.addData(items)
                }

                // 检查是否还有更多数据可以加载
                val hasMore = items.size >= pageSize && page <= data.total / pageSize

                // 完成加载更多操作
                if (hasMore) {
                    // hasMore needs a full page and page <= total / pageSize, using integer
                    // division. With pageSize 21 and total 50, the limit is 2: pages 1 and 2 allow
                    // more, while page 3 with 8 items ends loading.
                    loadMoreAdapter.loadMoreModule.loadMoreComplete()
                } else {
                    LogUtil.d(
                        NPStringFog.decode("") + page + NPStringFog.decode("") + data.total + NPStringFog.decode("") + pageSize
                    )
                    loadMoreAdapter.loadMoreModule.loadMoreEnd()
                }

            }
        }
    }

    /**
     * Only this first load has an error handler. It shows the error view only when the grid is
     * empty, and a tap on that view retries without an error handler.
     */
    override fun lazyLoadData() {
        requestMovieQuery(false, error = {
            // 当加载失败且适配器中无项目时，展示错误信息并提供重试功能
            if (loadMoreAdapter.itemCount == 0) {
                showLoadError()
                emptyView.setOnClickListener {
                    requestMovieQuery(false)
                }
            }
        })
    }

    fun loadMore() {
        // Called by the adapter's load-more module; the next page is requested without resetting
        // the list.
        page++
        shouldReset = false
        requestMovieQuery(true)
    }



    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Called on every resume, not only the first one.
        mViewModel.postBannerStatus(false)
    }

    /**
     * Acts only when the app bar is not at offset 0. Setting the behaviour's offset to 0 expands
     * the bar at once, without animation, after the list jumps to its first item.
     */
    fun scrollToTop() {
        val appBarLayout = mBinding.toolbar2
        val appBarLayoutParams = appBarLayout.layoutParams as CoordinatorLayout.LayoutParams
        val appBarLayoutScrollingViewBehavior = appBarLayoutParams.behavior
        if (appBarLayoutScrollingViewBehavior is AppBarLayout.Behavior) {
            val appBarLayoutBehavior = appBarLayoutScrollingViewBehavior as AppBarLayout.Behavior
            if (appBarLayoutBehavior.topAndBottomOffset != 0) {
                recyclerView.scrollToPosition(0)
                hideSelectionTips()
                appBarLayoutBehavior.topAndBottomOffset = 0 // 将AppBarLayout完全展开
            }
        }
    }

    override fun setListener() {
        mBinding.fab.setOnClickListener { scrollToTop() }

        // A tap on the collapsed strip opens the floating panel, and a tap while it is open closes
        // it, based on expanded.
        expendedLayout.setOnClickListener {
            if (expanded) {
                collapseFloatingLayout(floatingLayout, expendedLayout, false)
            } else {
                expandFloatingLayout(floatingLayout)
            }
        }

    }

    /**
     * Animates the floating panel from its measured height down to the collapsed strip's height
     * over 300 ms, writing each frame into layoutParams.height. expanded becomes false as soon as
     * the animation starts, not when it ends.
     */
    private fun collapseFloatingLayout(
        floatingLayout: View,
        expendedLayout: View,
        shouldHideFloatingLayout: Boolean
    ) {
        val animator =
            ValueAnimator.ofInt(floatingLayout.measuredHeight, expendedLayout.height)
        animator.setDuration(300)
        animator.interpolator = AccelerateDecelerateInterpolator()
        animator.addUpdateListener { animation ->
            val layoutParams = floatingLayout.layoutParams
            layoutParams.height = animation.animatedValue as Int
            floatingLayout.layoutParams = layoutParams
            floatingLayout.requestLayout() // 请求重新布局以确保修改生效
        }
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}

            // At the end the panel's header is hidden and the collapsed strip is shown. The strip
            // fades out only if the caller asked for it and expanded is true by then.
            override fun onAnimationEnd(animation: Animator) {
                // 动画结束时进行的操作
                this@MoiveListFragment.floatingLayout.findViewById<View>(R.id.expended_selection_header).visibility =
                    View.GONE
                this@MoiveListFragment.expendedLayout.visibility = View.VISIBLE
                if (shouldHideFloatingLayout && expanded) {
                    hideLayoutWithAnimation(recyclerView, this@MoiveListFragment.expendedLayout)
                }
            }

            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationRepeat(animation: Animator) {}
        })
        animator.start()
        expanded = false
    }

    /**
     * Grows the panel from its current height to 24% of screen height through heightProperty; for
     * example, on a 2400 px screen the target is 576 px.
     */
    private fun expandFloatingLayout(floatingLayout: View) {
        val initialHeight = floatingLayout.height
        val displayMetrics = floatingLayout.context.resources.displayMetrics
        val screenHeight = displayMetrics.heightPixels
        val desiredHeight = (screenHeight * 0.24).toInt()
        val animator =
            ObjectAnimator.ofInt(floatingLayout, heightProperty, initialHeight, desiredHeight)
        animator.duration = 300
        animator.interpolator = AccelerateDecelerateInterpolator()
        // The header is shown and the collapsed strip hidden as soon as the animation begins, so
        // the option rows appear while the panel grows.
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                this@MoiveListFragment.floatingLayout.findViewById<View>(R.id.expended_selection_header).visibility =
                    View.VISIBLE
                expendedLayout.visibility = View.GONE
            }

            override fun onAnimationEnd(animation: Animator) {
                this@MoiveListFragment.floatingLayout.findViewById<View>(R.id.expended_selection_header).visibility =
                    View.VISIBLE
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        animator.start()
        expanded = true
    }

    private fun setupFloatingLayout(floatingLayout: View) {
        val displayMetrics = floatingLayout.context.resources.displayMetrics
        val screenHeight = displayMetrics.heightPixels
        val layoutParams = floatingLayout.layoutParams as CoordinatorLayout.LayoutParams
        floatingLayout.layoutParams = layoutParams
    }

    /**
     * Fades the selection label in over 500 ms and centres it; the label must sit directly in an
     * AppBarLayout, because its params are cast to that type.
     */
    fun showToolbar() {
        expandView.startAnimation(showAnimation)
        expandView.visibility = View.VISIBLE
        val params = expandView.layoutParams as AppBarLayout.LayoutParams
        params.gravity = Gravity.CENTER
        expandView.layoutParams = params
    }

    fun hideToolbar() {
        expandView.startAnimation(hideAnimation)
        expandView.visibility = View.INVISIBLE
    }

    fun hideSelectionTips() {
        mBinding.selectiontips.visibility = View.INVISIBLE
    }

    /**
     * True while the floating panel is open; toggles, scrolling and filter picks all read it to
     * choose between expanding and collapsing.
     */
    private var expanded =
        false // 跟踪浮动视图的状态，用来判断应该展开还是收缩

    /**
     * Fades alpha to 0 over 300 ms and only then sets GONE, so the view stays in the layout during
     * the fade.
     */
    fun hideLayoutWithAnimation(recyclerView: RecyclerView, layoutToHide: View) {
        layoutToHide.animate().alpha(0f).setDuration(300)
            .withEndAction {
                layoutToHide.visibility = View.GONE
            }.start()
    }

    /**
     * Both alpha animations are reused for every show and hide; their 500 ms durations are set in
     * setView.
     */
    private val showAnimation: AlphaAnimation = AlphaAnimation(0.0f, 1.0f)
    private val hideAnimation: AlphaAnimation = AlphaAnimation(1.0f, 0.0f)

    override fun setView() {
        showAnimation.duration = 500
        hideAnimation.duration = 500

        // Each screen_index entry becomes an AdsBean: the image goes to content, the url to
        // req_content and remarks to name. The beans are shown in a five-column grid.
        if (AppConfigModel.isAdvertInitSuccess() && AppConfigModel.advertData.screen_index.isNotEmpty()) {
            var ads = mutableListOf<AdsBean>()
            for (i in 0 until AppConfigModel.advertData.screen_index.size) {
                val bean = AdsBean()
                bean.content = AppConfigModel.advertData.screen_index[i].data.image
                bean.req_content = AppConfigModel.advertData.screen_index[i].data.url
                bean.name = AppConfigModel.advertData.screen_index[i].remarks
                ads.add(bean)
            }
            adsAdapter = AdsAdapter(ads)
            val itemDecoration =
                GridSpacingItemDecoration(5, 5, 15, false)
            mBinding.adImagesRV.addItemDecoration(itemDecoration)

            val layoutManager = GridLayoutManager(requireContext(), 5)
            mBinding.adImagesRV.layoutManager = layoutManager

            val adImagesRV = mBinding.adImagesRV
            adImagesRV.adapter = adsAdapter
            adsAdapter.notifyDataSetChanged()
            // The click position indexes the same ads list the adapter was built from; the url is
            // opened in a browser through Router.
            adsAdapter.setOnItemClickListener(OnItemClickListener { _, _, position ->
                run {
                    Router.openBrowser(requireContext(), ads[position].req_content)
                }
            })
            mBinding.adImagesRV.visibility = View.VISIBLE
        }

        // All four lists are measured before any button is made, so maxTextWidth is the widest
        // option across every list and all buttons share that one width.
        measureMaxTextWidth(sortlist)
        measureMaxTextWidth(classlist2)
        measureMaxTextWidth(arealist3)
        measureMaxTextWidth(yearlist4)
        // 初始化各筛选项及点击事件
        addRadioOptions(
            sortlist,
            false,
            mBinding.toolbar2.findViewById<RadioGroup>(R.id.sortradiogroup),
            mBinding.floatingLayout.findViewById<RadioGroup>(R.id.sortradiogroup)
        )
        // Every list is added both to the app bar group and to the floating panel group with the
        // same id, so each tap can check its twin.
        addRadioOptions(
            classlist2,
            false,
            mBinding.toolbar2.findViewById<RadioGroup>(R.id.typeradiogroup),
            mBinding.floatingLayout.findViewById<RadioGroup>(R.id.typeradiogroup)
        )
        addRadioOptions(
            arealist3,
            false,
            mBinding.toolbar2.findViewById<RadioGroup>(R.id.arearadiogroup),
            mBinding.floatingLayout.findViewById<RadioGroup>(R.id.arearadiogroup)
        )
        addRadioOptions(
            yearlist4,
            false,
            mBinding.toolbar2.findViewById<RadioGroup>(R.id.yearradiogroup),
            mBinding.floatingLayout.findViewById<RadioGroup>(R.id.yearradiogroup)
        )

        // The floating panel appears only when the app bar is fully collapsed, that is when
        // |offset| equals totalScrollRange, and it hides the in-bar label. Any other offset hides
        // the panel.
        mBinding.toolbar2.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            if (abs(verticalOffset) == appBarLayout!!.totalScrollRange) {
                floatingLayout.visibility = View.VISIBLE
                expandView.visibility = View.GONE
            } else {
                floatingLayout.visibility = View.GONE
            }
        })

        // The cast to LinearLayoutManager works because GridLayoutManager extends it.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // 检查可见性，决定是否显示 floatingLayout
                val firstCompletelyVisibleItemPosition =
                    (mBinding.videosListview.layoutManager as LinearLayoutManager)
                        .findFirstCompletelyVisibleItemPosition()

                // When the first item is fully visible and the panel is open, the panel is hidden.
                if (firstCompletelyVisibleItemPosition == 0 && expanded) {
                    // 当前顶部的Item完全可见，即滚动到最顶部，不应自动显示 floatingLayout
                    floatingLayout.visibility = View.GONE
                }

                scrolling = newState != RecyclerView.SCROLL_STATE_IDLE // 如果状态不是空闲，那么就是在滑动

                // Any drag or fling while the panel is open closes it without fading the strip.
                if (scrolling && expanded) {
                    collapseFloatingLayout(floatingLayout, expendedLayout, false)
                }
            }
        })
    }

    /**
     * Looks up a dimension resource by name through getIdentifier and returns its size in pixels,
     * or 0 when no such resource exists.
     */
    @SuppressLint("DiscouragedApi", "InternalInsetResource")
    fun getStatusBarHeightInPixels(context: Context): Int {
        var statusBarHeight = 0
        val resourceId: Int = context.getResources()
            .getIdentifier(NPStringFog.decode(""), NPStringFog.decode(""), "")
        if (resourceId > 0) {
            statusBarHeight = context.resources.getDimensionPixelSize(resourceId)
        }
        return statusBarHeight
    }

    /**
     * For each option, two RadioButtons are made with the same id, baseViewId + index; one goes
     * into each group. Every button is maxTextWidth wide and 32 dp tall, and the first option
     * starts checked.
     */
    private fun addRadioOptions(
        options: List<String>,
        isMultiline: Boolean,
        realRadioGroup: RadioGroup,
        floatingRadioGroup: RadioGroup
    ) {
        val desiredVerticalSpacing = UIUtil.dip2px(context, 32)
        expandView.text = selectionText.toString()

        for (index in options.indices) {
            val primaryRadioButton = RadioButton(mActivity)
            val secondaryRadioButton = RadioButton(mActivity)
            val layoutParams =
                LinearLayout.LayoutParams(maxTextWidth, desiredVerticalSpacing)
            layoutParams.weight = 1f

            if (isMultiline) {
                // When isMultiline is set, odd indexes are pulled left by maxTextWidth and every
                // row after the first is pushed down 32 dp. Every call shown passes false.
                val left = if (index % 2 == 0) 0 else -maxTextWidth // 偶数索引左边距为0，否则为-maxTextWidth
                val top = if (index == 0) 0 else desiredVerticalSpacing
                layoutParams.setMargins(left, top, 0, 0)

            }

            for (radioButton in listOf(primaryRadioButton, secondaryRadioButton)) {
                // Ids restart at baseViewId for each list; uniqueness holds only within one
                // RadioGroup.
                radioButton.id = baseViewId + index
                radioButton.setButtonDrawable(resources.getDrawable(android.R.color.transparent))
                radioButton.gravity = Gravity.CENTER
                radioButton.setBackgroundResource(R.drawable.radio_bg)
                radioButton.text = options[index]
                radioButton.setTextColor(resources.getColorStateList(R.color.white))

                if (index == 0) {
                    radioButton.isChecked = true // 第一个 RadioButton 默认选中
                }
                // Bold is applied once here, from the starting checked state, so only the first
                // option is bold when created.
                radioButton.typeface = // 选中的 RadioButton 加粗

                    if (radioButton.isChecked) Typeface.defaultFromStyle(Typeface.BOLD)
                    else Typeface.defaultFromStyle(Typeface.NORMAL)
                // 点击后同步选中另一组中对应的按钮
                radioButton.setOnClickListener {
                    // The handler passes realRadioGroup and the twin button, so both copies of an
                    // option behave the same.
                    onFilterSelected(
                        radioButton,
                        if (radioButton == primaryRadioButton) secondaryRadioButton else primaryRadioButton,
                        realRadioGroup
                    )
                }
            }

            // The same layoutParams object is given to both copies of the button.
            realRadioGroup.addView(primaryRadioButton, layoutParams)
            floatingRadioGroup.addView(secondaryRadioButton, layoutParams)
        }
    }

    /**
     * Each label is measured at 14 dp text size plus 16 dp padding, with a 50 dp minimum, and
     * maxTextWidth only ever grows. For example, at density 3 a 130 px label gives 130 + 48 = 178,
     * which beats the 150 px floor.
     */
    private fun measureMaxTextWidth(items: List<String>) {
        // 计算选项的最大文本宽度
        val widthPadding = UIUtil.dip2px(context, 16f)
        // 宽度不小于50dp
        var wdith = UIUtil.dip2px(context, 50f)
        val paint = Paint()
        // 与选项的文字大小一致
        paint.textSize = UIUtil.dip2px(context, 14f).toFloat()
        for (item in items) {
            // measureText方法返回文本的宽度
            val wid = paint.measureText(item.trim()).toInt()
            if ((wid + widthPadding) > wdith) {
                wdith = wid + widthPadding
            }
        }
        if (wdith > maxTextWidth) {
            maxTextWidth = wdith
        }
    }

    /**
     * Shared width for every filter button; it is raised by measureMaxTextWidth and must be set
     * before addRadioOptions runs.
     */
    private var maxTextWidth = 0

    /**
     * Lets ObjectAnimator animate a view's layoutParams.height in expandFloatingLayout.
     */
    private val heightProperty: Property<View, Int> =
        HeightProperty(Int::class.java)


    private lateinit var adsAdapter: AdsAdapter


    /**
     * 初始化列表适配器
     */
    private fun initAdapter() {
        // Row animations are turned off, and the adapter is attached to the grid before the
        // load-more module is set up.
        loadMoreAdapter = LoadMoreAdapter()
        //禁用默认的动画效果
        loadMoreAdapter.animationEnable = false
        recyclerView.adapter = loadMoreAdapter
    }

    /**
     * 初始化加载更多
     */
    @Suppress("KotlinConstantConditions")
    private fun initLoadMore() {
        //加载更多
        loadMoreAdapter.loadMoreModule.setOnLoadMoreListener {
            // The module triggers load-more on its own when the end of the list is reached, but
            // not while the data is shorter than one screen.
            loadMore()
        }
        //设置自动加载更多为true
        loadMoreAdapter.loadMoreModule.isAutoLoadMore = true
        //数据不满一页时不触发加载更多
        loadMoreAdapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = false
    }

    /**
     * An inner class, so convert can read the fragment's itemWidth.
     */
    private inner class LoadMoreAdapter : BaseQuickAdapter<MovieBean, BaseViewHolder>(R.layout.item_test), LoadMoreModule {

        override fun convert(holder: BaseViewHolder, item: MovieBean) {
            // A missing cover falls back to the default drawable; either image gets an 8 px oval
            // mask through GlideUtil.
            if (TextUtils.isEmpty(item.cover)) {
                GlideUtil.loadOval(
                    appContext,
                    holder.getView<ImageView>(R.id.img),
                    R.drawable.ic_default_big,
                    8
                )
            } else {
                GlideUtil.loadOval(
                    appContext,
                    holder.getView<ImageView>(R.id.img),
                    item.cover,
                    8
                )
            }
            // Each image is forced to the computed column width, with its height left to content.
            holder.getView<ImageView>(R.id.img)
                .layoutParams = ViewGroup.MarginLayoutParams(
                itemWidth,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            holder.setText(R.id.typeTv, item.type_name)
            holder.setText(R.id.moviename, item.name)
            val textView = holder.getView<TextView>(R.id.typeTv)

            // dynamic is trimmed only when type_name is present. The trimmed text is written back
            // into the item, so later binds of the same item use the shortened value, for example
            // the first five characters of "abcdefgh" plus a suffix.
            if (TextUtils.isEmpty(item.type_name)) {
                textView.visibility = View.GONE
            } else {
                textView.visibility = View.VISIBLE
                textView.text = item.type_name
                // 如果dynamic超过5个字符，截取前5个字符并追加后缀
                if (item.dynamic.length > 5) {
                    val typeText = item.dynamic.substring(0, 5) + NPStringFog.decode("")
                    item.dynamic = typeText
                }
            }
            holder.setText(R.id.desc1, item.dynamic)

            // 标签
            val labeTvTextView = holder.getView<TextView>(R.id.labeTv)
            if (TextUtils.isEmpty(item.label)) {
                labeTvTextView.visibility = View.GONE
            } else {
                labeTvTextView.visibility = View.VISIBLE
                labeTvTextView.text = item.label
            }

            // Tapping the cover opens the movie page, passing the item's id in a one-entry map.
            holder.getView<ImageView>(R.id.img).setOnClickListener {
                val bundle =
                    mutableMapOf(NPStringFog.decode("") to item.id)
                Router.gotoMoviePage(context, bundle)
            }

            holder.setTextColor(R.id.moviename, ContextCompat.getColor(holder.itemView.context, R.color.movie_name_text))
        }
    }

    /**
     * 显示错误后点击重新加载数据
     */
    private fun showLoadError() {
        (emptyView.findViewById<View>(R.id.errorhint) as TextView).text = NPStringFog.decode("")
        (emptyView.findViewById<View>(R.id.errorImg) as ImageView).setImageResource(R.drawable.icon_load_error)
        // The error view hides the grid, while showNoData leaves the grid's visibility unchanged.
        emptyView.visibility = View.VISIBLE
        recyclerView.visibility = View.INVISIBLE
    }

    /**
     * Shows the no-data text and image over the grid without hiding the grid.
     */
    private fun showNoData() {
        (emptyView.findViewById<View>(R.id.errorhint) as TextView).text = NPStringFog.decode("")
        (emptyView.findViewById<View>(R.id.errorImg) as ImageView).setImageResource(R.drawable.icon_load_nodata_new)
        emptyView.visibility = View.VISIBLE
    }

    /**
     * Reads and writes layoutParams.height; set reassigns the params so the new height is laid
     * out, and ignores a null value.
     */
    private class HeightProperty(c: Class<Int>) : Property<View, Int>(c, NPStringFog.decode("")) {
        override fun get(wrapper: View): Int {
            return wrapper.layoutParams.height
        }

        override fun set(wrapper: View, value: Int?) {
            value?.run {
                val layoutParams: ViewGroup.LayoutParams = wrapper.layoutParams
                layoutParams.height = this
                wrapper.layoutParams = layoutParams
            }
        }
    }

    /**
     * Base for filter button ids; each button's id is this base plus its option index.
     */
    private val baseViewId = 990_000_000
    /**
     * Rebuilt from scratch by updateSelectionText on every filter change.
     */
    private val selectionText = StringBuffer(NPStringFog.decode(""))


    /**
     * Maps sort labels to query values, filled from config in initData and read in
     * onFilterSelected.
     */
    var sortRuleMap: MutableMap<String, String> = mutableMapOf()
}
