/*
 * Shows one movie grid page. It reads category, filter and paging values from its arguments, fills
 * four filter rows (sort, class, area, year) from the app config, and asks HomeViewModel for
 * matching movies in a three-column grid with load-more paging. Each filter row exists twice, once
 * in the collapsing toolbar and once in a floating layout shown when the toolbar is fully
 * collapsed. The two copies of an option share an id and are checked together. Choosing an option
 * updates the matching filter field, resets to page 1 and queries again. The movieListData
 * observer then replaces or appends results based on shouldReset and page, while `collapsed`
 * records whether the floating layout is shrunk to 24% of the screen height.
 */
package com.mivenia.app.ui.explore

import com.sylatro.library.base.BaseApp
import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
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
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mivenia.app.R
import com.mivenia.app.adapter.AdsAdapter
import com.mivenia.app.common.GridSpaceItemDecoration
import com.mivenia.app.databinding.FragmentMovieListBinding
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
import com.sylatro.library.util.MMKVUtil
import com.sylatro.library.util.image.GlideUtil

import kotlin.math.abs

import obfuse.NPStringFog
import androidx.core.content.ContextCompat

const val PARAM_INDEX = "index"
const val PARAM_CLASS = "class"
const val PARAM_AREA = "area"
const val PARAM_YEAR = "year"
const val PARAM_SORT = "sort"
const val PARAM_PAGE = "page"
const val PARAM_PAGESIZE = "pagesize"

class MovieListFragment : BaseFragment<HomeViewModel, FragmentMovieListBinding>() {
    /**
     * Set in getRootLayout from BaseApp.screenWidth. Example: with a 1080px screen and 48dp equal
     * to 144px, itemWidth = (1080 - 144) / 3 = 312 and itemHeight = 312 * 144 / 103 = 436.
     */
    var SCREENWIDTH: Int = 0
    var itemWidth = 0
    var itemHeight = 0
    /**
     * Widest option label plus padding across all four lists; every filter button uses this width,
     * and the value only grows.
     */
    private var maxTextWidth = 0
    private var isScrolling: Boolean = false
    /**
     * Set to true by animateCollapse and to false as soon as animateExpand starts its animator.
     */
    private var collapsed = false
    lateinit var recyclerView: RecyclerView
    lateinit var expandView: TextView
    lateinit var floating_text: TextView
    lateinit var floatingLayout: FrameLayout
    lateinit var expendedLayout: LinearLayout
    private lateinit var adsAdapter: AdsAdapter
    private lateinit var movieAdapter: LoadMoreAdapter
    lateinit var emptyView: ViewGroup
    lateinit var mPopWindow: PopupWindow
    var isAdvertAdded = false
    /**
     * True when a filter change starts a new query and false for load-more; the observer uses it
     * to clear the grid first.
     */
    var shouldReset = false

    /**
     * Category id from the arguments. It is sent with each query and compared with the type of
     * each result, so results tagged with another type are ignored.
     */
    var typeIndex = 1;
    var sort: String = ""
    var classname: String = ""
    var area: String = ""
    var year: String = ""
    /**
     * Option labels for the four filter rows, filled in initData from the config entry whose id
     * equals typeIndex.
     */
    var sortlist: MutableList<String> = mutableListOf()
    var classlist2: MutableList<String> = mutableListOf()
    var arealist3: MutableList<String> = mutableListOf()
    var yearlist4: MutableList<String> = mutableListOf()
    var page: Int = 1
    var pageSize: Int = 21

    private val fadeInAnimation = AlphaAnimation(0.0f, 1.0f)
    private val fadeOutAnimation = AlphaAnimation(1.0f, 0.0f)

    /**
     * Option buttons get ids baseRadioId + position. The toolbar copy and the floating copy of one
     * option therefore share an id, and each row reuses the same range inside its own group.
     */
    private val baseRadioId = 990000000
    /**
     * Reused buffer for the filter summary; it is cleared and rebuilt on each updateSelectionText
     * call.
     */
    private val selectionText = StringBuffer(NPStringFog.decode(""))

    /**
     * Maps each sort label shown on a button to the value sent in the query.
     */
    var sortRuleMap: MutableMap<String, String> = mutableMapOf()

    companion object {
        @JvmStatic
        fun onFilterOptionClick(
            selectedButton: RadioButton,
            buttonA: RadioButton,
            buttonB: RadioButton,
            fragment: MovieListFragment,
            radioGroup: RadioGroup,
            view: View
        ) {
            // Static entry that passes the clicked button and both copies of the option to
            // dispatchFilterSelection.
            dispatchFilterSelection(selectedButton, buttonA, buttonB, fragment, radioGroup, view)
        }

        @JvmStatic
        private fun dispatchFilterSelection(
            selectedButton: RadioButton,
            buttonA: RadioButton,
            buttonB: RadioButton,
            fragment: MovieListFragment,
            radioGroup: RadioGroup,
            view: View
        ) {
            // 取与点击按钮成对的另一个按钮
            val isButtonSelected = selectedButton == buttonA
            val otherButton = if (isButtonSelected) buttonB else buttonA

            // UI 更新
            fragment.onFilterSelected(selectedButton, otherButton, radioGroup)
        }
    }

    /**
     * Inner class so convert can read itemWidth from the fragment.
     */
    private inner class LoadMoreAdapter :
        BaseQuickAdapter<MovieBean, BaseViewHolder>(R.layout.item_test), LoadMoreModule {

        private var loadMoreEnabled = true

        override fun convert(holder: BaseViewHolder, itemData: MovieBean) {
            // An empty cover falls back to the default drawable; both paths load with a corner
            // value of 8.
            if(TextUtils.isEmpty(itemData.cover)){
                GlideUtil.loadOval(appContext, holder.getView(R.id.img), R.drawable.ic_default_big,8)
            }else{
                GlideUtil.loadOval(appContext, holder.getView(R.id.img), itemData.cover,8)
            }
            // Replaces the image's layout params on every bind, giving it itemWidth and a
            // wrap-content height.
            holder.getView<ImageView>(R.id.img).layoutParams = ViewGroup.MarginLayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT)

            holder.setText(R.id.typeTv, itemData.type_name)
            holder.setText(R.id.moviename, itemData.name)
            val typeTextView = holder.getView<TextView>(R.id.typeTv)
            if (TextUtils.isEmpty(itemData.type_name)) {
                typeTextView.visibility = View.GONE
            } else {
                typeTextView.visibility = View.VISIBLE
                typeTextView.text = itemData.type_name
                // Applies only when type_name is non-empty. Text longer than five characters is
                // cut to five plus a suffix, and the result is written back into the item.
                if(itemData.dynamic.length > 5)itemData.dynamic = itemData.dynamic.substring(0,5)+NPStringFog.decode("")
            }
            holder.setText(R.id.desc1, itemData.dynamic)
            val typeLabelV = holder.getView<TextView>(R.id.labeTv)
            if (TextUtils.isEmpty(itemData.label)) {
                typeLabelV.visibility = View.GONE
            } else {
                typeLabelV.visibility = View.VISIBLE
                typeLabelV.text = itemData.label
            }

            // A tap on the cover opens the movie page, passing the item id in a one-entry map.
            holder.getView<ImageView>(R.id.img).setOnClickListener {
                val params: MutableMap<String,String> = mutableMapOf()
                params[NPStringFog.decode("")] = itemData.id
                Router.gotoMoviePage(context,params)
            }
            holder.setTextColor(R.id.moviename,ContextCompat.getColor(holder.itemView.context, R.color.movie_name_text));
        }
    }

    /**
     * Sends the current filter and paging state. The flag passed is !isLoadMore, while the
     * observer's clear-or-append choice depends on shouldReset and page. The optional callback is
     * called on AppException.
     */
    private fun requestMovieQuery(isLoadMore: Boolean,error:(AppException)->Unit = {}) {
        mViewModel.getMovieQueryList(
            typeIndex,
            sort,
            classname,
            area,
            year,
            page,
            pageSize,
            !isLoadMore,
            error
        )
    }

    /**
     * Unlike showEmptyState, this also hides the grid, so only the error message and image remain.
     */
    private fun showErrorState() {
        val errorHint = emptyView.findViewById<TextView>(R.id.errorhint)
        errorHint.text = NPStringFog.decode("")
        val errorImgView = emptyView.findViewById<ImageView>(R.id.errorImg)
        errorImgView.setImageResource(R.drawable.icon_load_error)
        emptyView.visibility = ViewGroup.VISIBLE
        recyclerView.visibility = ViewGroup.INVISIBLE
    }

    private fun showEmptyState() {
        val errorHint = emptyView.findViewById<TextView>(R.id.errorhint)
        errorHint.text =  NPStringFog.decode("")
        val errorImgView = emptyView.findViewById<ImageView>(R.id.errorImg)
        errorImgView.setImageResource(R.drawable.icon_load_nodata_new)
        emptyView.visibility = ViewGroup.VISIBLE
    }
    /**
     * Stores the clicked label in the field of the row whose group id matches. For sort, the label
     * is looked up in sortRuleMap, and a label missing from the map becomes the text "null"
     * through toString. The other copy of the option is then checked, page 1 is queried again, the
     * toolbar and floating layout are expanded, and the grid is scrolled to the top.
     */
    private fun onFilterSelected(
        selectedButton: RadioButton,
        otherButton: RadioButton,
        radioGroup: RadioGroup
    ) {
        val selectedKey = selectedButton.text.toString()

        // 处理筛选逻辑
        when (radioGroup.id) {
            R.id.sortradiogroup -> {
                if(selectedKey != sort) sort = sortRuleMap.get(selectedKey).toString()

            }

            R.id.typeradiogroup -> {
                if(selectedKey != classname) classname = selectedKey

            }

            R.id.arearadiogroup -> {
                if(selectedKey != area) area = selectedKey

            }

            R.id.yearradiogroup -> {
                if(selectedKey != year) year = selectedKey
            }

            else -> {

            }
        }

        // Keeps the other row showing the same option as the clicked one.
        otherButton.isChecked = true
        updateSelectionText()

        // Both values must be set before the request, because the observer reads them when the
        // result arrives.
        page = 1
        shouldReset = true
        requestMovieQuery(true)

        mBinding.toolbar2.setExpanded(true, true)

        animateExpand(floatingLayout,expendedLayout,true)

        recyclerView.scrollToPosition(0)
    }


    /**
     * Joins class, area and year, each non-empty one after the first with a separator in front;
     * sort is not included. Example: only area set gives the separator followed by the area, while
     * class and year set gives class, separator, year.
     */
    private fun updateSelectionText() {
        selectionText.setLength(0)
        if (!TextUtils.isEmpty(classname)) {
            selectionText.append(classname)
        }
        if (!TextUtils.isEmpty(area)) {
            selectionText.append(NPStringFog.decode("")).append(area)
        }
        if (!TextUtils.isEmpty(year)) {
            selectionText.append(NPStringFog.decode("")).append(year)
        }
        expandView.text = selectionText.toString()
        floating_text.text = selectionText.toString()
    }


    /**
     * Creates a pair of radio buttons for each label, one for the toolbar group and one for the
     * expanded group. Both share the id, text, style and the toolbar radioGroup in their click
     * listener. All four calls in setView pass needScroll false, so no margins are applied.
     */
    private fun addFilterOptions(datas: MutableList<String>,needScroll: Boolean, radioGroup: RadioGroup,expandedRadioGroup: RadioGroup) {
        val horizontalSpacing = 0 // 水平间距
        val verticalSpacing = UIUtil.dip2px(context, 32) // 垂直间距


        expandView.text = selectionText.toString()

        for (i in 0 until datas.size) {
            val button = RadioButton(mActivity)
            val anotherTabButton = RadioButton(mActivity)
            // 设置按钮的布局参数
            val params = LinearLayout.LayoutParams(
                maxTextWidth,
                verticalSpacing
            )
            params.weight = 1f

            if(needScroll){
                // With needScroll, odd items are pulled back by one button width and every item
                // after the first is pushed down one row, which stacks the buttons two per row.
                val left = if (i % 2 == 0) horizontalSpacing else -maxTextWidth
                val top = if (i == 0) 0 else verticalSpacing
                params.setMargins(left, top, 0, 0)
            }

            val listbt = listOf(button,anotherTabButton)

            for ((index,value) in listbt.withIndex()){
                value.id = baseRadioId+i
                value.buttonDrawable = resources.getDrawable(android.R.color.transparent)
                value.gravity = Gravity.CENTER
                value.setBackgroundResource(R.drawable.radio_explore_bg)
                value.text = datas[i]
                value.setTextColor(resources.getColorStateList(R.color.white))
                // The first option in each row starts checked and bold.
                value.isChecked = i == 0
                value.typeface = if (value.isChecked) {
                    Typeface.defaultFromStyle(Typeface.BOLD)
                } else {
                    Typeface.defaultFromStyle(Typeface.NORMAL)
                }
                // The listener always gets the toolbar group. The floating groups reuse the same
                // view ids, so onFilterSelected matches the right row whichever copy is clicked.
                val clickListener = ExploreTabClickListener(value,button,anotherTabButton,this,radioGroup)
                value.setOnClickListener(clickListener)
            }
            // 将按钮参数添加到布局中
            radioGroup.addView(button, params)
            // Both buttons share one params object: maxTextWidth wide, 32dp high, weight 1.
            expandedRadioGroup.addView(anotherTabButton,params)
        }
    }

    /**
     * Measures each trimmed label at 14dp text size and adds 16dp of padding, with a 50dp floor.
     * Example at density 3: a 60px label gives 60 + 48 = 108, below the 150px floor, so 150 is
     * kept.
     */
    private fun measureMaxTextWidth(datas: MutableList<String>) {
        val padding = UIUtil.dip2px(context,16f)
        val minimumWidth = UIUtil.dip2px(context,50f)
        var maxWidth = minimumWidth
        val paint = Paint()
        paint.textSize = UIUtil.dip2px(context,14f).toFloat()
        for(origin in datas){
            val currentWidth = paint.measureText(origin.trim())
            val finalWidth = currentWidth.toInt() + padding
            if(finalWidth > maxWidth){
                maxWidth = finalWidth
            }
        }
        // Each call can only widen maxTextWidth, so after the four calls in setView every row uses
        // the widest label.
        if (maxWidth > this.maxTextWidth ) {
            this.maxTextWidth = maxWidth
        }
    }


    /**
     * Animates the floating view's height from its measured height to the expanded layout's
     * current height over 300 ms. At the end it hides the header and shows the expanded layout.
     * `collapsed` is set to false right after start, so the fade in onAnimationEnd runs only when
     * filterSelected is true and animateCollapse ran during those 300 ms.
     */
    private fun animateExpand(floatingView: View, expendedView: View, filterSelected: Boolean) {
        val startHeight = floatingView.measuredHeight
        val endHeight = expendedView.height

        val animator = ValueAnimator.ofInt(startHeight, endHeight)
        animator.duration = 300 // 动画时长
        animator.interpolator = AccelerateDecelerateInterpolator()
        animator.addUpdateListener { animation ->
            val currentHeight = animation.animatedValue as Int
            val layoutParams = floatingView.layoutParams
            layoutParams.height = currentHeight
            floatingView.layoutParams = layoutParams
            floatingView.requestLayout()
        }


        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                floatingLayout.findViewById<View>(R.id.expended_selection_header).visibility= View.GONE
                expendedLayout.visibility = View.VISIBLE
                // 在动画结束时，根据 filterSelected 参数决定是否渐隐展开布局
                if (filterSelected) {
                    if(collapsed)hideLayoutWithAnimation(recyclerView, expendedLayout)
                }
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })
        // 启动动画
        animator.start()
        collapsed = false
    }

    /**
     * Shrinks the floating view to 24% of the screen height through heightProperty. Example: a
     * 2400px screen gives 576px.
     */
    private fun animateCollapse(floatingView: View) {
        val startHeight = floatingView.height
        val screenHeight = floatingView.context.resources.displayMetrics.heightPixels
        val endHeight = (screenHeight * 0.24).toInt()
        val animator = ObjectAnimator.ofInt(floatingView, heightProperty, startHeight, endHeight).apply {
            duration = 300
            interpolator = AccelerateDecelerateInterpolator()
        }
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                // The header is shown and the expanded layout hidden at the start, so neither
                // shows in the wrong state during the shrink.
                floatingLayout.findViewById<View>(R.id.expended_selection_header).visibility= View.VISIBLE
                expendedLayout.visibility = View.GONE
            }

            override fun onAnimationEnd(animation: Animator) {
                floatingLayout.findViewById<View>(R.id.expended_selection_header).visibility= View.VISIBLE
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })

        animator.start()
        collapsed = true
    }
    /**
     * Reads and writes layoutParams.height so ObjectAnimator can drive height; a null value leaves
     * the view unchanged.
     */
    private val heightProperty = object : Property<View, Int>(Int::class.java, NPStringFog.decode("")) {
        override fun get(view: View): Int {
            return view.layoutParams.height
        }
        override fun set(view: View, height: Int?) {
            if (height != null) {
                val params = view.layoutParams
                params.height = height
                view.layoutParams = params
            }
        }
    }

    override fun getRootLayout(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The views are bound and itemWidth is computed before setupAdapter, because convert reads
        // itemWidth on every bind.
        mBinding = FragmentMovieListBinding.inflate(inflater, container, false)
        getStatusBarHeightInPixels(requireContext())
        recyclerView = mBinding.videosListview
        expandView = mBinding.selectiontips
        floating_text = mBinding.floatingText
        floatingLayout = mBinding.floatingLayout
        expendedLayout = mBinding.expendedLayout
        emptyView = mBinding.emptyview.root
        adjustFloatingLayoutParams(floatingLayout)
        val screenWidthN = BaseApp.screenWidth
        // When BaseApp.screenWidth is null, itemWidth stays 0.
        screenWidthN?.let { p ->
            SCREENWIDTH = p
            itemWidth = (SCREENWIDTH - UIUtil.dpToPx(appContext, 48)) / 3
            itemHeight = itemWidth * 144 / 103
        }
        // Three columns with 8dp spacing, matching the three-column GridLayoutManager below.
        recyclerView.addItemDecoration(
            GridSpaceItemDecoration(
                3,
                0,
                net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(mActivity, 8.0)
            )
        )
        val gridLayoutManager = GridLayoutManager(context, 3)
        recyclerView.layoutManager = gridLayoutManager
        recyclerView.setItemViewCacheSize(20)
        recyclerView.setHasFixedSize(true)
        // setupAdapter must run first, since setupLoadMore uses the lateinit movieAdapter.
        setupAdapter()
        setupLoadMore()
        return mBinding.root
    }

    private fun adjustFloatingLayoutParams(floatingLayout: View) {
        val screenHeight = floatingLayout.context.resources.displayMetrics.heightPixels
        val layoutParams = floatingLayout.layoutParams as CoordinatorLayout.LayoutParams
        floatingLayout.layoutParams = layoutParams
    }

    private fun setupAdapter() {
        movieAdapter = LoadMoreAdapter()
        movieAdapter.animationEnable = false // 关闭加载动画
        recyclerView.adapter = movieAdapter
    }

    /**
     * Loads the next page when the user scrolls to the end, but not when the first page does not
     * fill the screen.
     */
    private fun setupLoadMore() {
        movieAdapter.loadMoreModule.setOnLoadMoreListener{
            loadMore()
        }
        movieAdapter.loadMoreModule.isAutoLoadMore = true // 自动加载更多
        movieAdapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = false // 当不满一页时，不应该自动加载更多
    }

    /**
     * The page is incremented before the request, and nothing here rolls it back when the request
     * fails.
     */
    fun loadMore() {
        page++
        shouldReset = false
        requestMovieQuery(true)
    }

    @SuppressLint("DiscouragedApi", "InternalInsetResource")
    fun getStatusBarHeightInPixels(context: Context): Int {
        val resources: Resources = context.resources
        // Looks up a dimension resource by name and returns 0 when it is not found; the caller in
        // getRootLayout does not use the result.
        val resourceId = resources.getIdentifier(NPStringFog.decode(""), NPStringFog.decode(""), "")
        return if (resourceId > 0) {
            resources.getDimensionPixelSize(resourceId)
        } else {
            0
        }
    }

    /**
     * Fades the view to alpha 0 over 300 ms, then sets it to GONE so it no longer takes space.
     */
    fun hideLayoutWithAnimation(recyclerView: RecyclerView, layoutToHide: View) {
        // 创建一个属性动画来改变View的透明度
        layoutToHide.animate()
            .alpha(0f) // 将透明度变为0，实现渐隐效果
            .setDuration(300) // 动画持续时间为300毫秒
            .withEndAction {
                // 动画结束后，将View的可见性设置为GONE，不占位置
                layoutToHide.visibility = View.GONE
            }
            .start() // 启动动画
    }
    fun showToolbar() {
        // Uses the 500 ms fade set in setView, then centres the summary within the app bar.
        expandView.startAnimation(fadeInAnimation)
        expandView.visibility = View.VISIBLE
        val params = expandView.layoutParams as AppBarLayout.LayoutParams
        params.gravity = Gravity.CENTER // 居中显示
        expandView.layoutParams = params
    }

    fun hideToolbar() {
        expandView.startAnimation(fadeOutAnimation)
        expandView.visibility = View.INVISIBLE
    }

    fun hideSelectionTips() {
        mBinding.selectiontips.visibility = View.INVISIBLE
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Each resume posts a false banner status to the view model.
        mViewModel.postBannerStatus(false)
    }


    override fun initData() {
        // The arguments are read in the order ExploreLibraryFragment writes them. toInt throws on
        // a non-numeric id, and Bundle.getInt returns 0 for a missing key, so a missing page or
        // page size becomes 0.
        arguments?.getString(NPStringFog.decode(""))?.let { typeIndex = it.toInt() }
        arguments?.getString(NPStringFog.decode(""))?.let { sort = it }
        arguments?.getString(NPStringFog.decode(""))?.let { classname = it }
        arguments?.getString(NPStringFog.decode(""))?.let { area = it }
        arguments?.getString(NPStringFog.decode(""))?.let { year = it }
        arguments?.getInt(NPStringFog.decode(""))?.let { page = it }
        arguments?.getInt(NPStringFog.decode(""))?.let { pageSize = it }

        if (AppConfigModel.isAppConfigInitSuccess()) {
            // Only the first screen entry whose id equals typeIndex is used; without a match, the
            // class, area and year lists stay empty.
            for (screen in AppConfigModel.appConfig.movie_screen.filter) {
                if (screen.id == typeIndex) {
                    classlist2 = screen.classname.toMutableList()
                    Log.i(NPStringFog.decode(""),NPStringFog.decode("") + screen.classname.size)
                    arealist3 = screen.area.toMutableList()
                    yearlist4 = screen.year.toMutableList()
                    break
                }
            }
            // Each sort rule adds its label to sortlist and its label-to-value pair to
            // sortRuleMap.
            for (sortRule in AppConfigModel.appConfig.movie_screen.sort){
                sortRuleMap[sortRule.name] = sortRule.value
                sortlist.add(sortRule.name)
            }
        }
    }

    override fun createObserver() {
        //监听首页列表返回
        mViewModel.movieListData.observe(this) {
            // Makes the grid visible on every emission, including after showErrorState hid it.
            recyclerView.visibility = View.VISIBLE
            val resultdatas = it.datas
            val type = it.type
            // Results for another category are dropped before any adapter change.
            if(type != typeIndex) return@observe

            val newdatas:MutableList<MovieBean> = mutableListOf()

            if(resultdatas.size== 0){
                if(shouldReset){
                    movieAdapter.setList(newdatas)
                    showEmptyState()
                    return@observe
                }
                movieAdapter.loadMoreModule.loadMoreEnd()
            }else{

                if(shouldReset){
                    movieAdapter.setList(newdatas)
                    showEmptyState()
                }

                if (page == 1) {
                    movieAdapter.setList(resultdatas)
                    emptyView.visibility = View.INVISIBLE
                } else {
                    movieAdapter.addData(resultdatas)
                }
                // A full page (for example 21 of 21) keeps load-more active; a shorter page ends
                // it.
                if(resultdatas.size >= pageSize){
                    movieAdapter.loadMoreModule.loadMoreComplete()
                }else{
                    movieAdapter.loadMoreModule.loadMoreEnd()
                }
            }
        }
    }

    override fun setView() {
        fadeInAnimation.duration = 500
        fadeOutAnimation.duration = 500

        // The ad row appears only when the advert config is initialised and has screen_index
        // entries; the ads are laid out in five columns.
        if(AppConfigModel.isAdvertInitSuccess() && !AppConfigModel.advertData.screen_index.isEmpty()){
            val adList:ArrayList<AdsBean> = arrayListOf();
            val countAd = AppConfigModel.advertData.screen_index.size;
            for(index in 0..countAd-1){
                val adBean = AdsBean().apply {
                    content = AppConfigModel.advertData.screen_index[index].data.image
                    req_content = AppConfigModel.advertData.screen_index[index].data.url
                    name = AppConfigModel.advertData.screen_index[index].remarks
                }
                adList.add(adBean)
            }

            adsAdapter = AdsAdapter(adList)
            val itemDecoration = GridSpacingItemDecoration(5, 5,15, false)
            mBinding.adImagesRV.addItemDecoration(itemDecoration)
            val layoutM = GridLayoutManager(this.requireContext(),5)
            mBinding.adImagesRV.layoutManager = layoutM
            mBinding.adImagesRV.adapter = adsAdapter
            adsAdapter.notifyDataSetChanged()
            // A tap opens the ad's req_content URL in the browser.
            adsAdapter.setOnItemClickListener{ _,_,position->
                val url = adList[position].req_content
                Router.openBrowser(requireContext(),url)
            }
            mBinding.adImagesRV.visibility = View.VISIBLE
        }
        // All four lists are measured before any buttons are built, so every row uses the final
        // widest width.
        measureMaxTextWidth(sortlist)
        measureMaxTextWidth(classlist2)
        measureMaxTextWidth(arealist3)
        measureMaxTextWidth(yearlist4)

        //1.sort
        var radioGroup = mBinding.toolbar2.findViewById<RadioGroup>(R.id.sortradiogroup)
        // The toolbar and the floating layout each hold radio groups with the same ids, so each
        // lookup is scoped to its own container.
        var expendedradioGroup = mBinding.floatingLayout.findViewById<RadioGroup>(R.id.sortradiogroup)
        addFilterOptions(sortlist,false,radioGroup,expendedradioGroup)

        //2.type
        radioGroup = mBinding.toolbar2.findViewById<RadioGroup>(R.id.typeradiogroup)
        expendedradioGroup = mBinding.floatingLayout.findViewById<RadioGroup>(R.id.typeradiogroup)
        addFilterOptions(classlist2,false,radioGroup,expendedradioGroup)

        //3.area
        radioGroup = mBinding.toolbar2.findViewById<RadioGroup>(R.id.arearadiogroup)
        expendedradioGroup = mBinding.floatingLayout.findViewById<RadioGroup>(R.id.arearadiogroup)
        addFilterOptions(arealist3,false,radioGroup,expendedradioGroup)

        //4.year
        radioGroup = mBinding.toolbar2.findViewById<RadioGroup>(R.id.yearradiogroup)
        expendedradioGroup = mBinding.floatingLayout.findViewById<RadioGroup>(R.id.yearradiogroup)
        addFilterOptions(yearlist4,false,radioGroup,expendedradioGroup)

        // At full collapse, the floating filters appear and the toolbar summary is hidden; at any
        // other offset, the floating layout is hidden.
        mBinding.toolbar2.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
                if (abs(verticalOffset) == appBarLayout.totalScrollRange) {
                    //当 Toolbar 达到最大折叠状态时，显示悬浮布局
                    floatingLayout.visibility = View.VISIBLE
                    expandView.visibility = View.GONE
                } else {
                    // 当 Toolbar 未达到最大折叠状态时，隐藏悬浮布局
                    floatingLayout.visibility = View.GONE
                }

        })
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // The cast works because GridLayoutManager extends LinearLayoutManager.
                val firstVisibleItem = (mBinding.videosListview.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()

                // Once the first item is fully visible again while collapsed, the floating layout
                // is hidden.
                if(firstVisibleItem == 0 && collapsed){
                    floatingLayout.visibility = View.GONE
                }

                // 更新滚动状态标志
                isScrolling = (newState != RecyclerView.SCROLL_STATE_IDLE)
                // Any scroll that starts while the floating layout is collapsed expands it again.
                if (isScrolling && collapsed){
                    animateExpand(floatingLayout,expendedLayout,false)
                }
            }
        })

    }


    override fun setListener() {
        mBinding.fab.setOnClickListener{
            scrollToTop()
        }

        // Tapping the expanded layout switches between the collapse and expand animations based on
        // `collapsed`.
        expendedLayout.setOnClickListener {
            if(collapsed) {
                animateExpand(floatingLayout, expendedLayout,false)
            }else{
                animateCollapse(floatingLayout)
            }
        }
    }

    /**
     * Acts only when the app bar is offset. It scrolls the grid to 0, hides the summary and sets
     * the offset to 0, which re-expands the toolbar. With the app bar already at offset 0, nothing
     * happens even if the grid is scrolled.
     */
    fun scrollToTop() {
        // 检查 AppBar 是否处于折叠状态
        val params = mBinding.toolbar2.layoutParams as CoordinatorLayout.LayoutParams
        val behavior = params.behavior
        if (behavior is AppBarLayout.Behavior) {
            val offset = behavior.topAndBottomOffset
            if (offset != 0) {
                recyclerView.scrollToPosition(0)
                hideSelectionTips()
                behavior.topAndBottomOffset = 0
            }
        }
    }



    /**
     * The first query of the page. On error, the error state is shown only when the adapter is
     * still empty, and a tap on the empty view retries without an error callback.
     */
    override fun lazyLoadData() {
        requestMovieQuery(false){
            if(movieAdapter.itemCount == 0){
                showErrorState()
                emptyView.setOnClickListener {
                    requestMovieQuery(false)
                }
            }
        }
    }


}
