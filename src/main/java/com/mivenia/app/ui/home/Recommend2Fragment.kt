/*
 * Builds the home recommendation screen from an array of HomeRecomdBean sections, routing each one
 * by its layout value into the carousel, the watch-history row, a five-column ad grid or the
 * three-column media-group grids. The data arrives from AppConfigModel.recommendData when the view
 * is set up, and from HomeViewModel.mRecommendData, which is requested after InitialViewModel
 * reports server time, on pull-to-refresh and on login change. initWithRecommendData sorts the
 * sections on the IO dispatcher, then rebuilds the views on Main after emptying the dynamic
 * container. The announcement dialog and the soft-update check are sequenced through the shared
 * showAnnounceDialog event and a once-per-instance flag. On rooted devices a handler checks the ad
 * grid every five seconds.
 */
package com.mivenia.app.ui.home

import com.sylatro.library.base.BaseApp
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mivenia.app.App
import com.mivenia.app.R
import com.mivenia.app.adapter.AdsAdapter
import com.mivenia.app.adapter.BannerImageAdapter
import com.mivenia.app.adapter.RecommdCarouselAdapter
import com.mivenia.app.common.GridSpaceItemDecoration
import com.mivenia.app.common.dialog.AnnounceDialog
import com.mivenia.app.databinding.FragmentRecommend2Binding
import com.mivenia.app.model.AdsBean
import com.mivenia.app.model.HomeRecemdItemBean
import com.mivenia.app.model.HomeRecomdBean
import com.mivenia.app.router.Router
import com.mivenia.app.utils.CacheUtil
import com.mivenia.app.utils.GridSpacingItemDecoration
import com.mivenia.app.utils.RootUtils
import com.mivenia.app.utils.UIUtil
import com.mivenia.app.utils.getColor
import com.mivenia.app.utils.update.SoftCheckUpdateUtil
import com.mivenia.app.videolist.DensityUtils
import com.mivenia.app.viewmodel.AppConfigModel
import com.mivenia.app.viewmodel.HomeViewModel
import com.mivenia.app.viewmodel.InitialViewModel
import com.mivenia.app.widget.ProtectChildUtils
import com.mivenia.app.widget.dialog.HomeAdvertDialog
import com.sylatro.library.base.fragment.BaseFragment
import com.sylatro.library.ext.appContext
import com.sylatro.library.util.Constants
import com.sylatro.library.util.DeviceUtil
import com.sylatro.library.util.LogUtil
import com.sylatro.library.util.MMKVUtil
import com.sylatro.library.util.NetworkUtil
import com.sylatro.library.util.showToast
import com.sylatro.library.util.image.GlideUtil
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import obfuse.NPStringFog
import androidx.core.content.ContextCompat

class Recommend2Fragment :
    BaseFragment<HomeViewModel, FragmentRecommend2Binding>() {
    private val latestItems = mutableListOf<HomeRecemdItemBean>()
    /**
     * Backing list handed to RecommdCarouselAdapter; its contents are replaced on each non-empty
     * setupCarousel call.
     */
    private val carouselItems = mutableListOf<HomeRecemdItemBean>()
    private lateinit var loadingView: View
    /**
     * Kept as the Lazy delegate and read through getInitialViewModel.
     */
    private val initialViewModelLazy = viewModels<InitialViewModel>()

    companion object {
        fun newInstance() = Recommend2Fragment()
    }


    /**
     * True when the notice hash has changed or more than 86,400,000 ms (24 h) have passed since
     * the last popup. A missing stored time counts as 0, so a first run shows it; a popup 25 h ago
     * also gives true.
     */
    private fun shouldShowAnnounce(newHash: Boolean): Boolean {
        val lastPopupTime = CacheUtil.getLastPopupTime() ?: 0L
        val now = System.currentTimeMillis()
        return newHash || now - lastPopupTime > 24 * 60 * 60 * 1000
    }

    // 展示公告或检查更新
    private fun showAnnounceOrCheck(newHash: Boolean) {
        // Sets the reload flag, so later calls to initWithRecommendData skip this method while the
        // flag stays true.
        MMKVUtil.setIsReload(true)
        if (shouldShowAnnounce(newHash)) {
            // Setting the event to true stops the carousel through an observer; the update check
            // waits until the event goes back to false.
            App.eventViewModelInstance.showAnnounceDialog.value = true
            // Restarts the 24-hour window from now.
            CacheUtil.setLastPopupTime(System.currentTimeMillis())
        } else {
            checkSoftUpdate2()
        }
    }

    //广告位
    fun addAdsView(adData: List<AdsBean>) {
        // An empty list adds no ad block at all.
        if (adData.isNotEmpty()) {
            val view1 = layoutInflater.inflate(R.layout.layout_recomd_advert, null, false)
            val recommendAdsRv = view1.findViewById<RecyclerView>(R.id.recommendAdsRv)
            recommendAdsRv.addItemDecoration(GridSpacingItemDecoration(5, 5, 15, false))
            // Five ads per row.
            recommendAdsRv.layoutManager = GridLayoutManager(requireContext(), 5)
            val adsAdapter = AdsAdapter(adData.toMutableList())
            // Looks up the tapped ad in adData by position and opens its req_content in a browser;
            // the adapter was given a copy of that same list, so the positions match.
            adsAdapter.setOnItemClickListener { adapter, view, position ->
                Router.openBrowser(requireContext(), adData[position].req_content)
            }
            recommendAdsRv.adapter = adsAdapter
            // Appended to newhomeparent, which resetRecommendViews empties before each rebuild, so
            // ad blocks do not pile up across reloads.
            this.mBinding.newhomeparent.addView(view1)
            // The view was inflated without a parent, so it only has LinearLayout.LayoutParams
            // after addView; the cast must stay after that call.
            val params = view1.layoutParams as LinearLayout.LayoutParams
            params.setMargins(0, 0, 0, UIUtil.dpToPx(context, 10))
        }
    }


    //大轮播图
    fun setupCarousel(carouselData: List<HomeRecemdItemBean>) {
        // An empty list leaves the previous carousel adapter and banner size as they were.
        if (carouselData.isNotEmpty()) {
            carouselItems.clear()
            carouselItems.addAll(carouselData)
            carouselAdapter = RecommdCarouselAdapter(carouselItems)
            mBinding.bigimgsPager.adapter = carouselAdapter
            val layoutParams = mBinding.bannerContainer.layoutParams as LinearLayout.LayoutParams
            layoutParams.width = SCREENWIDTH
            // Keeps a 750:380 aspect ratio; for example a width of 1080 gives 1080 * 380 / 750 =
            // 547.
            layoutParams.height = SCREENWIDTH * 380 / 750
        }

    }


    //观看历史
    fun setupHistory(historyData: List<HomeRecemdItemBean>, hasHistoryData: Boolean) {
        // The flag already means the user is logged in and the history list is non-empty.
        if (hasHistoryData) {
            mBinding.viewhistorypart.visibility = View.VISIBLE
            latestRecyclerView.adapter = LatestMovieAdapter(historyData.toMutableList())
            mBinding.morehistory.setOnClickListener {
                Router.openViewHistory(requireActivity())
            }
        } else {
            mBinding.viewhistorypart.visibility = View.GONE
        }
    }


    //分组
    fun addMediaGroups(mediaGroups: List<HomeRecomdBean>) {
        // Each group becomes its own inflated block, appended after the ad block in list order.
        mediaGroups.forEach { it1 ->
            val view1 = layoutInflater.inflate(R.layout.layout_media_group, null, false)
            val grouptitle = view1.findViewById<TextView>(R.id.grouptitle)
            val groupMore = view1.findViewById<View>(R.id.group_more)
            val tvMore = view1.findViewById<TextView>(R.id.tv_more)
            tvMore.alpha = 0.4f
            grouptitle.setTextColor(ContextCompat.getColor(requireContext(), R.color.section_title_text))
            grouptitle.text = it1.title
            val chinaVideos = view1.findViewById<RecyclerView>(R.id.chinavideos)
            // Three columns with 8 dp gaps.
            chinaVideos.addItemDecoration(
                GridSpaceItemDecoration(
                    3, 0,
                    net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(mActivity, 8.0)
                )
            )
            val recommendGvAdapter22 = MAdapter(it1.list.toMutableList())
            // Item animations are turned off for these grids.
            recommendGvAdapter22.animationEnable = false
            recommendGvAdapter22.isAnimationFirstOnly = false
            chinaVideos.adapter = recommendGvAdapter22
            chinaVideos.hasFixedSize()
            chinaVideos.setNestedScrollingEnabled(false)
            // The More link is hidden when the right-hand text is empty. Otherwise a tap switches
            // tabs to right.data.index, but only when right.type equals the decoded constant.
            if (TextUtils.isEmpty(it1.right.text)) {
                groupMore.visibility = View.GONE
            } else {
                tvMore.setText(it1.right.text)
                groupMore.setOnClickListener {
                    if (NPStringFog.decode("") == it1.right.type) {
                        mViewModel.switchTab(it1.right.data.index)
                    }
                }
            }
            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
            mBinding.newhomeparent.addView(view1, -1, -2)
        }
    }

    /**
     * Both callbacks lead back to showAnnounceOrCheck. When that again chooses the update check,
     * softUpdateChecked makes checkSoftUpdate2 a no-op, so the two cannot loop. softIsNew
     * continues only when the stored child-key flag is present; softUpdateClose always continues.
     */
    private val softUpdateCallback = object : SoftCheckUpdateUtil.SoftUpdateCallBack {
        override fun softIsNew() {
            val childKeyExist = MMKVUtil.isChildKeyExist(NPStringFog.decode("")) ?: false
            LogUtil.d(NPStringFog.decode(""))
            if (childKeyExist) {
                showAnnounceOrCheck(AppConfigModel.appConfig.latest_notice_hash != CacheUtil.getHasLatestNotice())
            }
        }

        override fun softUpdateClose() {
            showAnnounceOrCheck(AppConfigModel.appConfig.latest_notice_hash != CacheUtil.getHasLatestNotice())
        }

    }
    /**
     * Takes the same announce-or-check path when ProtectChildUtils reports through its callback.
     */
    private val protectSoftUpdateCallback = ProtectChildUtils.SoftUpdateCallBack {
        showAnnounceOrCheck(AppConfigModel.appConfig.latest_notice_hash != CacheUtil.getHasLatestNotice())
    }
    /**
     * True once the check has started and both callbacks are registered; it is cleared in
     * onDestroy.
     */
    private var softUpdateChecked = false
    private fun checkSoftUpdate2() {
        if (!softUpdateChecked) {
            SoftCheckUpdateUtil.getInstance().checkSoftUpdate(context)
            SoftCheckUpdateUtil.getInstance().setSoftUpdateCallBack(softUpdateCallback)
            ProtectChildUtils.getInstance().softUpdateCallBack = protectSoftUpdateCallback
            softUpdateChecked = true
        }
    }

    /**
     * True when any section has the decoded history layout and at least one item.
     */
    fun findPlayBackHistory(it: Array<HomeRecomdBean>): Boolean {
        return it.find { it.layout == NPStringFog.decode("") && it.list.size > 0 } != null
    }

    /**
     * Removes trailing sections: two when logged out, one when logged in with no history, none
     * otherwise. For example, six sections for a logged-out user leave the first four; a count
     * larger than the array gives an empty array.
     */
    fun checkForAdHide(it: Array<HomeRecomdBean>): Array<HomeRecomdBean> {
        val maxHide = when {
            !MMKVUtil.isLogin() -> 2
            MMKVUtil.isLogin() && findPlayBackHistory(it).not() -> 1
            else -> 0
        }
        return it.dropLast(maxHide).toTypedArray()
    }

    override fun createObserver() {
        // 获取时间后请求首页数据
        getInitialViewModel().serverTimeResult.observe(viewLifecycleOwner) {
            mViewModel.requestRecommend(showLoading = false, error = {
                showToast(it.errorMsg)
            })
        }

        // 公告弹窗(首页轮播图的出现)：仅在弹窗关闭后检查更新 首个弹窗关闭时轮播图开始播放 ，有公告时不能播放动画
        App.eventViewModelInstance.showAnnounceDialog.observe(viewLifecycleOwner) {
            if (!it) {
                checkSoftUpdate2()
            }
        }
        App.eventViewModelInstance.showAnnounceDialog.observe(viewLifecycleOwner) {
            if (it) {
                mBinding.bigimgsPager.stop()
            } else {
                mBinding.bigimgsPager.start()
            }
        }


        mViewModel.mRecommendData.observe(this) {
            // A null result only stops the refresh spinner. The event is posted as soon as the
            // rebuild is launched, before the background parsing finishes.
            if (it != null) {
                initWithRecommendData(it)
                App.eventViewModelInstance.recommendDataChanged.value = true
                mBinding.refreshLayout.isRefreshing = false
            } else {
                mBinding.refreshLayout.isRefreshing = false
            }

        }
        App.eventViewModelInstance.loginChange.observe(this,
            object : Observer<Boolean> {
                override fun onChanged(t: Boolean) {
                    // Reloads the home data on every login state change.
                    mViewModel.requestRecommend(false)
                }

            })
        // Rebuilds only the history row, from AppConfigModel.recommendData rather than from the
        // view model's data. The row shows only for a logged-in user with a non-empty history
        // section; if several sections match, the last one sets the adapter.
        App.eventViewModelInstance.historyDataChanged.observe(this) {
            var hasHistoryData = false
            if (it) {
                if (AppConfigModel.isRecommenInitSuccess()) {
                    Log.d(NPStringFog.decode(""), "")
                    AppConfigModel.recommendData.filterNotNull().forEach {
                        if (it.layout == NPStringFog.decode("") && MMKVUtil.isLogin() && it.list.size > 0) {
                            hasHistoryData = true
                            latestRecyclerView.adapter = LatestMovieAdapter(it.list.toMutableList())
                            mBinding.viewhistorypart.requestLayout()
                            mBinding.morehistory.setOnClickListener {
                                Router.openViewHistory(mActivity)
                            }
                        }
                    }

                    //判断布局
                    if (hasHistoryData == false) {
                        mBinding.viewhistorypart.visibility = View.GONE
                    } else {
                        mBinding.viewhistorypart.visibility = View.VISIBLE
                    }
                }

            }
        }
        // The same history rebuild as above, but one-shot: the event is reset to false afterwards,
        // and that false emission does nothing.
        App.eventViewModelInstance.refreshHistoryLogin.observe(
            this
        ) {
            if (it) {
                var hasHistoryData = false
                if (AppConfigModel.isRecommenInitSuccess()) {
                    Log.d(NPStringFog.decode(""), "")
                    AppConfigModel.recommendData.filterNotNull().forEach {
                        if (it.layout == NPStringFog.decode("") && MMKVUtil.isLogin() && it.list.size > 0) {
                            hasHistoryData = true
                            latestRecyclerView.adapter = LatestMovieAdapter(it.list.toMutableList())
                            mBinding.viewhistorypart.requestLayout()
                            mBinding.morehistory.setOnClickListener {
                                Router.openViewHistory(mActivity)
                            }
                        }
                    }
                    //判断布局
                    if (hasHistoryData == false) {
                        mBinding.viewhistorypart.visibility = View.GONE
                    } else {
                        mBinding.viewhistorypart.visibility = View.VISIBLE
                    }
                }
                App.eventViewModelInstance.refreshHistoryLogin.value = false
            }
        }

    }

    lateinit var latestRecyclerView: RecyclerView

    lateinit var carouselAdapter: RecommdCarouselAdapter

    lateinit var homeTopBannerAdapter: BannerImageAdapter

    /**
     * Read by HomeIndicatorAdapter.getCount.
     */
    var mDataList: List<HomeRecemdItemBean> = arrayListOf()
    /**
     * Set in getRootLayout from BaseApp.screenWidth; it stays 0 when that is null, which also
     * leaves the item sizes at 0.
     */
    var SCREENWIDTH = 0
    /**
     * Three cells per row after 48 dp of gaps. For example, 1080 px at density 3 gives (1080 -
     * 144) / 3 = 312, and itemHeight is 312 * 144 / 103 = 436.
     */
    var itemWidth = 0
    var itemHeight = 0
    var haveHistoryData = false
    var count = 0
    private var announceDialog: AnnounceDialog? = null
    var isBannerVisible = true
    /**
     * Created on first use; onDestroy also creates it when it calls getWeakHandler.
     */
    private val weakHandlerLazy = lazy { WeakReferenceHandler(this) }
    private fun getWeakHandler(): WeakReferenceHandler = weakHandlerLazy.value

    //刷新的时候清除数据
    private fun resetRecommendViews() {
        latestItems.clear()
        mBinding.refreshLayout.isRefreshing = false
        // The refresh spinner starts at 130 dp and ends at 170 dp from the top.
        mBinding.refreshLayout.setProgressViewOffset(
            false,
            DensityUtils.dip2px(requireContext(), 130F),
            DensityUtils.dip2px(requireContext(), 170F)
        )
        //分组移除
        mBinding.newhomeparent.removeAllViews()


    }

    fun initWithRecommendData(recommendsData: Array<HomeRecomdBean?>) {

        // The `!!` throws if the stored reload flag is null. The announce sequence runs only on
        // the first load after the flag was cleared.
        if (!MMKVUtil.getIsReload()!!) {
            showAnnounceOrCheck(
                AppConfigModel.appConfig.latest_notice_hash != CacheUtil.getHasLatestNotice()
            )
        }
        // The loading overlay shows without its text until the Main-thread rebuild hides it.
        loadingView.visibility = View.VISIBLE
        loadingView.findViewById<TextView>(R.id.loading_txt).visibility = View.GONE
        resetRecommendViews()
        lifecycleScope.launch(Dispatchers.IO) {
            val carouselData = mutableListOf<HomeRecemdItemBean>()
            val historyData = mutableListOf<HomeRecemdItemBean>()
            var hasHistoryData = false
            val mediaGroups = mutableListOf<HomeRecomdBean>() // 存储影视分组数据
            val adData = mutableListOf<AdsBean>()

            // Null sections are skipped and unknown layout values are ignored. Two layout values
            // both feed mediaGroups.
            recommendsData.filterNotNull().forEach { item ->
                when (item.layout) {
                    NPStringFog.decode("") -> {
                        carouselData.addAll(item.list)
                    }

                    NPStringFog.decode("") -> {
                        if (MMKVUtil.isLogin() && item.list.isNotEmpty()) {
                            hasHistoryData = true
                            historyData.addAll(item.list)
                        }
                    }
                    //影视分组
                    NPStringFog.decode("") -> {
                        if (item.list.isNotEmpty()) {
                            mediaGroups.add(item)
                        }
                    }
                    //影视分组
                    NPStringFog.decode("") -> {
                        if (item.list.isNotEmpty()) {
                            mediaGroups.add(item)
                        }
                    }

                    NPStringFog.decode("") -> {
                        // Each entry of an ad section becomes an AdsBean with the image as
                        // content, the URL as req_content and the remarks as name.
                        adData.addAll(item.data.map {
                            AdsBean().apply {
                                content = it.data.image
                                req_content = it.data.url
                                name = it.remarks
                            }
                        })
                    }
                }
            }

            // 切换至主线程更新数据
            withContext(Dispatchers.Main) {
                setupCarousel(carouselData)
                setupHistory(historyData, hasHistoryData)
                addAdsView(adData)
                addMediaGroups(mediaGroups) // 显示影视分组数据
                setupViewWithData()
                // Returns to the top after a rebuild.
                mBinding.scrollView.scrollTo(0, 0)
                loadingView.visibility = View.GONE
            }
        }
    }

    fun setupViewWithData() {
        // Links the carousel pager to hIndicator1.
        mBinding.bigimgsPager.setIndicator(mBinding.hIndicator1, false)
    }

    /**
     * Grid adapter for one media group; items is the same list passed to the base adapter.
     */
    private inner class MAdapter(datas: MutableList<HomeRecemdItemBean>) :
        BaseQuickAdapter<HomeRecemdItemBean, BaseViewHolder>(
            layoutResId = R.layout.item_test,
            data = datas
        ) {


        private var items = datas


        override fun getItemCount(): Int {
            return items.size
        }

        @SuppressLint("SetTextI18n")
        override fun convert(holder: BaseViewHolder, item: HomeRecemdItemBean) {
            val bg = holder.getView<ImageView>(R.id.img)
            // Replaced further down in this method by itemWidth × WRAP_CONTENT, so only that one
            // holds once convert returns.
            bg.layoutParams = ViewGroup.MarginLayoutParams(-1, itemHeight)

            // An empty cover shows the default drawable; both branches use a corner value of 4.
            if (TextUtils.isEmpty(item.movie_cover)) {
                GlideUtil.loadOval(appContext,
                    holder.getView(R.id.img), R.drawable.ic_default_big, 4
                )
            } else {
                GlideUtil.loadOval(
                    appContext,
                    holder.getView<ImageView>(R.id.img),
                    item.movie_cover.toString(), 4
                )
            }
            //图片
            holder.getView<ImageView>(R.id.img).setOnClickListener {
                // Opens the movie page with the item id under the decoded key.
                val parmas: MutableMap<String, String> = LinkedHashMap()
                parmas[NPStringFog.decode("")] = item.id.toString()
                Router.gotoMoviePage(context, parmas)
            }
            bg.layoutParams = ViewGroup.MarginLayoutParams(itemWidth, -2)
            holder.setText(R.id.moviename, item.movie_name)
            holder.setText(R.id.typeTv, item.type_name)
            if (TextUtils.isEmpty(item.type_name)) {
                holder.getView<TextView>(R.id.typeTv).visibility = View.GONE
            } else {
                holder.getView<TextView>(R.id.typeTv).visibility = View.VISIBLE
                // Only items that have a type name are trimmed, to their first 5 characters plus
                // the decoded suffix. The result is written back into the item, and a repeated
                // bind yields the same text.
                var desc = item.movie_dynamic
                if (desc != null) {
                    if (desc.length > 5) {
                        desc = desc.substring(0, 5) + NPStringFog.decode("")
                    }
                    item.movie_dynamic = desc
                }

            }
            holder.setText(R.id.desc1, item.movie_dynamic)
            // The label view is hidden when the label is empty.
            if (TextUtils.isEmpty(item.label)) {
                holder.getView<TextView>(R.id.labeTv).visibility = View.GONE
            } else {
                holder.getView<TextView>(R.id.labeTv).visibility = View.VISIBLE
                holder.getView<TextView>(R.id.labeTv).setText(item.label)

            }

            holder.setTextColor(R.id.moviename, ContextCompat.getColor(holder.itemView.context, R.color.movie_name_text))
        }

    }


    @SuppressLint("DiscouragedApi", "InternalInsetResource")
    fun getStatusBarHeightInPixels(context: Context): Int {
        // Looks up the platform's status-bar dimension by name and returns 0 when it is not found.
        val resourceId: Int =
            context.getResources().getIdentifier(NPStringFog.decode(""), NPStringFog.decode(""), "")
        return if (resourceId > 0) {
            context.getResources().getDimensionPixelSize(resourceId)
        } else 0
    }


    override fun getRootLayout(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {

        mBinding = FragmentRecommend2Binding.inflate(inflater, container, false)
        getStatusBarHeightInPixels(requireContext())
        // Item sizes are computed once here, before any adapter binds.
        BaseApp.screenWidth?.let {
            SCREENWIDTH = it
            itemWidth = (SCREENWIDTH - UIUtil.dpToPx(appContext, 48)) / 3
            itemHeight = (itemWidth * 144 / 103)
        }
        return mBinding.root
    }

    override fun setView() {
        // 在这里设置视图
        latestRecyclerView = mBinding.latestviewd
        // Must be assigned before initWithRecommendData below, which reads this lateinit view.
        loadingView = mBinding.loadView.root

        // 设置SwipeRefreshLayout的颜色
        mBinding.refreshLayout.setColorSchemeColors(resources.getColor(R.color.color_new))

        // 如果AppConfig初始化失败，则尝试从缓存中获取AppConfig
        if (!AppConfigModel.isAppConfigInitSuccess()) {
            val fromCache = CacheUtil.getAppConfigCache()
            if (fromCache != null) {
                AppConfigModel.appConfig = fromCache.data
            }
        }

        // 如果推荐数据已经初始化成功，则用其初始化视图
        if (AppConfigModel.isRecommenInitSuccess()) {
            initWithRecommendData(AppConfigModel.recommendData)
        }

        // 如果Advert已经初始化成功，并且“index_popup”参数有值，则显示广告弹窗
        if (AppConfigModel.isAdvertInitSuccess()) {
            val adveIndexPopup = AppConfigModel.advertData.index_popup
            // Shows the popup only for the first entry, and only when that entry has data with a
            // non-empty image.
            if (adveIndexPopup != null && adveIndexPopup.isNotEmpty() && adveIndexPopup[0].data != null && adveIndexPopup[0].data.image.length > 0) {
                HomeAdvertDialog(mActivity, adveIndexPopup[0]).showAdvertDialog()
            }
        }

        // 如果设备已经获取到Root权限，并且当前网络可用，则发送一个延迟消息
        if (RootUtils.hasRootPrivilege() && NetworkUtil.isNetworkAvailable(mActivity)) {
            // The first check runs after 5 s, then message 1000 reschedules itself.
            getWeakHandler().sendEmptyMessageDelayed(1000, 5 * 1000.toLong())
        }
    }


    override fun onResume() {
        super.onResume()
        // Re-sends the visibility last recorded by the scroll listener.
        mViewModel.postBannerStatus(isBannerVisible)
    }

    override fun initData() {
        super.initData()
        // Built as non-cancelable; it is not shown in this class.
        announceDialog = AnnounceDialog().apply {
            setCancelable(false)
        }
    }

    override fun lazyLoadData() {

    }

    override fun setListener() {
        mBinding.refreshLayout.setOnRefreshListener {
            // Pull-to-refresh reloads without the loading UI, and errors become toasts.
            mViewModel.requestRecommend(showLoading = false, error = { error ->
                showToast(error.errorMsg)
            })
        }

        mBinding.scrollView.setOnScrollChangeListener(object :
            NestedScrollView.OnScrollChangeListener {
            override fun onScrollChange(
                v: NestedScrollView,
                scrollX: Int,
                scrollY: Int,
                oldScrollX: Int,
                oldScrollY: Int
            ) {
                val globalVisibleRect = Rect()

                // getLocalVisibleRect returns whether any part of sbcontainer is on screen. That
                // result is stored for onResume and sent to the view model.
                mBinding.scrollView.getHitRect(globalVisibleRect)
                if (view != null) {
                    // 获取view的可见区域位置
                    val isVisible =
                        mBinding.sbcontainer.getLocalVisibleRect(globalVisibleRect)
                    isBannerVisible = isVisible
                    mViewModel.postBannerStatus(isVisible)
                }

            }
        })

    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // isVisible2 follows the show/hide state when the fragment is shown or hidden.
        this.isVisible2 = !hidden
    }

    var isVisible2 = true


    private fun getInitialViewModel() = initialViewModelLazy.value

    override fun onDestroy() {
        super.onDestroy()
        // 重置专门检查更新的标识
        softUpdateChecked = false
        getWeakHandler().removeCallbacksAndMessages(null)
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    /**
     * Runs on the main looper and holds the fragment weakly, so it returns early once the fragment
     * is collected.
     */
    class WeakReferenceHandler(obj: Recommend2Fragment) : Handler(Looper.getMainLooper()) {

        // WeakReference to the outer class to prevent memory leaks
        private val fragmentRef: WeakReference<Recommend2Fragment> = WeakReference(obj)

        override fun handleMessage(msg: Message) {

            super.handleMessage(msg)
            if (fragmentRef.get() == null) {
                // The wrapped fragment was finalized
                return
            }
            when (msg.what) {
                1000 -> {
                    // 每5秒检查一次：Root设备上广告位不可见时提示，3秒后退出应用
                    sendEmptyMessageDelayed(1000, 5000)
                    var adview = fragmentRef.get()?.mBinding?.newhomeparent?.findViewById<RecyclerView>(
                        R.id.recommendAdsRv
                    )
                    // Passes when the device is rooted, the network is up, the ad grid's tag text
                    // is non-empty and the grid is missing or not visible. A missing grid gives
                    // the text "null", which is non-empty. In that case it shows a toast and
                    // schedules message 1001 for 3 s later.
                    if (RootUtils.hasRootPrivilege() && NetworkUtil.isNetworkAvailable(
                            fragmentRef.get()?.context
                        ) && !TextUtils.isEmpty(adview?.getTag().toString()) && (adview == null || adview?.visibility != View.VISIBLE)
                    ) {
                        showToast(NPStringFog.decode(""))
                        sendEmptyMessageDelayed(1001, 3000)
                    }

                }

                else -> {
                    // Any message other than 1000, including 1001, ends the process.
                    System.exit(0)
                }
            }

        }
    }


    private inner class LatestMovieAdapter(datas: MutableList<HomeRecemdItemBean>) :
        RecyclerView.Adapter<LastestViewHolder>() {

        var historyDatas = datas

        override fun getItemCount(): Int {
            return historyDatas.size
        }

        /**
         * Opens the movie page at the saved episode and playback position.
         */
        private fun onItemClick(data: HomeRecemdItemBean, v: View) {
            val parmas: MutableMap<String, String> = LinkedHashMap()
            parmas[NPStringFog.decode("")] = data.movie_id.toString()
            parmas[NPStringFog.decode("")] = data.episode_id.toString()
            parmas[NPStringFog.decode("")] = data.current_time.toString()
            Router.gotoMoviePage(context, parmas)
        }

        @SuppressLint("SetTextI18n")
        override fun onBindViewHolder(holder: LastestViewHolder, position: Int) {
            var item = historyDatas.get(position)
            holder.dynamicTv.text = item.movie_dynamic
            holder.titleTv.text = item.movie_name
            // This value is overwritten below by the clamped progress1 before the view is drawn.
            val progress = item.run {
                if (duration == 0) 0 else (current_time / duration) * 100
            }
            holder.progressHistory.progress = progress
            holder.esptimeTv.text = item.episode_name
            // Formats current_time through DeviceUtil.getSeconds.
            holder.watchTimeTv.text = DeviceUtil.getSeconds(item.current_time)
            if (item.movie_cover.isNullOrBlank()) {
                GlideUtil.loadOval(this@Recommend2Fragment.context,
                    holder.image, R.drawable.ic_default_big, 4
                )
            } else {
                GlideUtil.loadOval(this@Recommend2Fragment.context, holder.image,
                    item.movie_cover.toString(), 4
                )
            }
            // 进度条逻辑
            val progress1 =
                if (item.duration == 0) -1 else item.current_time * 100 / item.duration
            holder.progressHistory.progress = if (progress1 >= 0) progress1 else 0
            holder.image.setOnClickListener {
                onItemClick(item, it)
            }


        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LastestViewHolder {
            val itemView =
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_latest_video,
                    parent, false
                )
            return LastestViewHolder(itemView)
        }
    }

    /**
     * Caches the child views of item_latest_video for LatestMovieAdapter.
     */
    private inner class LastestViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var image: ImageView = itemView.findViewById(R.id.video_img)
        var dynamicTv: TextView = itemView.findViewById(R.id.video_dynamic)
        var esptimeTv: TextView = itemView.findViewById(R.id.esptime)
        var watchTimeTv: TextView = itemView.findViewById(R.id.watchtime)
        var titleTv: TextView = itemView.findViewById(R.id.video_title)
        var progressHistory: ProgressBar = itemView.findViewById(R.id.progressHistory)
        var item: RelativeLayout = itemView.findViewById(R.id.item)
    }
}
