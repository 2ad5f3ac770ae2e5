/*
 * Fills the info panel under the video player: title, hot icons, a year/area/type/tags line, an
 * episode picker, the play source lines, a recommendation grid with a refresh button, related
 * topics and two advert grids. The host pushes data in through the public setters. Recommendations
 * and topics come back through PlayerViewModel LiveData, which createObserver observes. Taps are
 * not handled here: they go back to the host as VideoInfoInterface.onClick calls. playItemList1
 * and recommendItemList are handed to their adapters by reference, so they are only changed in
 * place (clear then addAll) and then notified. recommendRequesting and recommendHasMore decide
 * whether a refresh tap sends a request.
 */
package com.mivenia.app.ui.player

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

import com.mivenia.app.R
import com.mivenia.app.adapter.AdsAdapter
import com.mivenia.app.adapter.MovieFeaturesAdapter
import com.mivenia.app.adapter.SelectSeveralAdapter
import com.mivenia.app.adapter.VideoDetailRecAdapter
import com.mivenia.app.common.GridSpaceItemDecoration
import com.mivenia.app.databinding.FragmentVideoinfoBinding
import com.mivenia.app.ext.visible
import com.mivenia.app.model.AdsBean
import com.mivenia.app.model.PlayResourceItemBean
import com.mivenia.app.model.PlayResourceListBean
import com.mivenia.app.model.RecommendListBean
import com.mivenia.app.model.VideoDetailBean
import com.mivenia.app.router.Router
import com.mivenia.app.ui.featrues.FeaturesDetailActivity
import com.mivenia.app.ui.featrues.FeaturesListActivity
import com.mivenia.app.utils.CacheUtil
import com.mivenia.app.utils.GridSpacingItemDecoration
import com.mivenia.app.videolist.DensityUtils
import com.mivenia.app.viewmodel.AppConfigModel
import com.mivenia.app.viewmodel.PlayerViewModel
import com.mivenia.app.widget.WrapContentLinearLayoutManager
import com.sylatro.library.base.fragment.BaseFragment
import com.sylatro.library.util.LogUtil
import com.sylatro.library.util.showToast

import obfuse.NPStringFog

import net.lucode.hackware.magicindicator.buildins.UIUtil

class VideoInfoFragment : BaseFragment<PlayerViewModel, FragmentVideoinfoBinding>() {

    companion object {
        @JvmStatic
        fun newInstance(): VideoInfoFragment {
            // No arguments are taken. Every piece of data arrives later through the setters, and
            // those need the adapters that initData creates.
            return VideoInfoFragment()
        }
    }

    /**
     * The two adapters below are only created when their advert slot has entries, so touching them
     * in other cases throws.
     */
    private lateinit var recommendAdapter: VideoDetailRecAdapter
    private lateinit var selectSeveralAdapter:SelectSeveralAdapter
    private lateinit var adImagesAdapter: AdsAdapter
    private lateinit var adImagesOneAdapter: AdsAdapter
    /**
     * Read only once, in initData, for the first highlighted episode. It must be set before
     * initData runs to have any effect.
     */
    var playPosition:Int=0
    private var videoDetail: VideoDetailBean? = null
    /**
     * True from the moment a recommendation request is sent until movieRecommendListData emits.
     * While it is true, further refresh taps are ignored.
     */
    private var recommendRequesting = false
    /**
     * Copied from the last response's more flag. Before any response it is false, so a refresh tap
     * only shows a toast.
     */
    private var recommendHasMore = false
    private var sourcePosition:Int=0
    interface VideoInfoInterface{
        /**
         * pointType defaults to 2. The line-switch taps in setView pass 1 for the normal line and
         * 0 for the point line.
         */
        fun onClick(param: String,position:Int,pointType:Int=2)
        fun onMovieRecommendListResponse(recommendList: List<RecommendListBean>)
    }
    /**
     * Assigned in onAttach by casting the host context. A host that does not implement the
     * interface throws ClassCastException there.
     */
    lateinit var mListener: VideoInfoInterface
    /**
     * The same instance is held by VideoDetailRecAdapter, so replacing this list would leave the
     * adapter showing stale data.
     */
    var recommendItemList: MutableList<RecommendListBean> = mutableListOf<RecommendListBean>()
    var playItemList1: MutableList<PlayResourceItemBean> = mutableListOf<PlayResourceItemBean>()
    /**
     * Copy of play_from for the current video. setPlaySourceText and updateSourceSwitchUi split it
     * by type: 0 is a normal line and 1 is a point line.
     */
    private var playFromList: MutableList<PlayResourceListBean> = mutableListOf<PlayResourceListBean>()

    override fun createObserver() {
        super.createObserver()
        // Each response replaces the whole grid rather than appending to it, clears the request
        // flag and passes the list to the host. The spinning icon stops 300 ms later, so even a
        // fast reply shows some rotation.
        mViewModel.movieRecommendListData.observe(this){
            recommendHasMore = it.more
            recommendRequesting = false
            recommendItemList.clear()
            recommendItemList.addAll(it.list)
            recommendAdapter.notifyDataSetChanged()
            mListener.let { listener -> listener.onMovieRecommendListResponse(recommendItemList) }
            mBinding.ivRecommendRefresh.postDelayed({ mBinding.ivRecommendRefresh.clearAnimation() }, 300)
        }
        // A null list is treated as empty. The header and the list are shown or hidden together,
        // depending on whether any topics arrived.
        mViewModel.movieFeaturesListData.observe(this){ list ->
            movieFeaturesAdapter.setNewInstance(list?.toMutableList() ?: mutableListOf())
            val visibility = if (movieFeaturesAdapter.itemCount > 0) View.VISIBLE else View.GONE
            mBinding.ctlFeatures.visibility = visibility
            mBinding.recyclerFeatures.visibility = visibility
        }
    }

    /**
     * Created the first time it is used, in initData. Tapping an item opens the topic detail
     * screen with that item's id.
     */
    private val movieFeaturesAdapter: MovieFeaturesAdapter by lazy {
        MovieFeaturesAdapter().apply {
            setOnItemClickListener { _, _, position ->
                val item = getItem(position)
                FeaturesDetailActivity.start(requireContext(), item.id)
            }
        }
    }

    private val refreshAnim: RotateAnimation by lazy {
        // Spins around a pivot at 22% of the icon's width and 50% of its height. Each turn takes
        // 500 ms, and it repeats until the observer calls clearAnimation.
        RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.22f, Animation.RELATIVE_TO_SELF, 0.5f).apply {
            fillAfter = false
            duration = 500
            interpolator = LinearInterpolator()
            repeatCount = Animation.INFINITE
        }
    }

    override fun lazyLoadData() {
    }

    override fun getRootLayout(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated with attachToRoot false, so the returned root is not yet attached to container.
        mBinding = FragmentVideoinfoBinding.inflate(inflater, container, false)

        return mBinding.root
    }
    
    /**
     * Builds both list adapters and the advert grids. setView attaches click listeners to
     * selectSeveralAdapter and recommendAdapter, so both must exist before that.
     */
    override fun initData() {
        // Must run before the advert checks below, because it is what fills
        // AppConfigModel.advertData from the cache.
        loadCachedConfig()
        selectSeveralAdapter = SelectSeveralAdapter(playItemList1)
        mBinding.recyclerViewMovieSeveral.layoutManager = WrapContentLinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false)

        selectSeveralAdapter.select = playPosition
        mBinding.recyclerViewMovieSeveral.adapter = selectSeveralAdapter

        // Three columns. setView adds a matching three-column spacing decoration.
        mBinding.recyclerRecommend.layoutManager = GridLayoutManager(mActivity, 3)
        recommendAdapter = VideoDetailRecAdapter(recommendItemList)
        mBinding.recyclerRecommend.adapter = recommendAdapter
        mBinding.recyclerFeatures.adapter = movieFeaturesAdapter

        val advertShow = AppConfigModel.isAdvertInitSuccess()

        //选集上方的广告
        if (advertShow){
            val playerEpisodeUp = AppConfigModel.advertData.player_episode_up
            // A null or empty slot hides the grid instead of building an empty adapter.
            if (!(playerEpisodeUp == null || playerEpisodeUp.isEmpty())){
                val list: MutableList<AdsBean> = mutableListOf<AdsBean>()
                // Each advert entry becomes an AdsBean: image goes to content, url goes to
                // req_content and remarks goes to name.
                for (i in 0 until playerEpisodeUp.size) {
                    val adsBean = AdsBean()
                    adsBean.content = AppConfigModel.advertData.player_episode_up[i].data.image
                    adsBean.req_content = AppConfigModel.advertData.player_episode_up[i].data.url
                    adsBean.name = AppConfigModel.advertData.player_episode_up[i].remarks
                    list.add(adsBean)
                }

                adImagesAdapter = AdsAdapter(list)
                val itemDecoration = GridSpacingItemDecoration(5,5,15, false)
                mBinding.adImagesRV.addItemDecoration(itemDecoration)
                // The span of 5 matches the first argument of the spacing decoration above.
                val gridLayoutManager = GridLayoutManager(context,5)
                mBinding.adImagesRV.layoutManager = gridLayoutManager
                mBinding.adImagesRV.adapter = adImagesAdapter
                adImagesAdapter.notifyDataSetChanged()

                // The tap looks up list, which is the same list the adapter holds, so the position
                // always matches the tapped advert.
                adImagesAdapter.setOnItemClickListener { _, _, position ->
                    Router.openBrowser(context, list[position].req_content)
                }
                mBinding.adImagesRV.visibility = View.VISIBLE
            }else{
                mBinding.adImagesRV.visibility = View.GONE
            }
        }else{
            mBinding.adImagesRV.visibility = View.GONE
        }

        //推荐上方的广告
        if (AppConfigModel.isAdvertInitSuccess()){
            val playerRecommendUp = AppConfigModel.advertData.player_recommend_up
            if (!(playerRecommendUp == null || playerRecommendUp.isEmpty())){
                val list: MutableList<AdsBean> = mutableListOf<AdsBean>()
                for (i in 0 until playerRecommendUp!!.size) {
                    val adsBean = AdsBean()
                    adsBean.content = AppConfigModel.advertData.player_recommend_up[i].data.image
                    adsBean.req_content = AppConfigModel.advertData.player_recommend_up[i].data.url
                    adsBean.name = AppConfigModel.advertData.player_recommend_up[i].remarks
                    list.add(adsBean)
                }

                adImagesOneAdapter = AdsAdapter(list)
                val itemDecoration = GridSpacingItemDecoration(5,5,15, false)
                mBinding.adImagesRVOne.addItemDecoration(itemDecoration)
                val gridLayoutManager = GridLayoutManager(context,5)
                mBinding.adImagesRVOne.layoutManager = gridLayoutManager
                mBinding.adImagesRVOne.adapter = adImagesOneAdapter
                adImagesOneAdapter.notifyDataSetChanged()

                adImagesOneAdapter.setOnItemClickListener { _, _, position ->
                    Router.openBrowser(context, list[position].req_content)
                }
                mBinding.adImagesRVOne.visibility = View.VISIBLE
            }else{
                mBinding.adImagesRVOne.visibility = View.GONE
            }
        }else{
            mBinding.adImagesRVOne.visibility = View.GONE
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mListener = context as VideoInfoInterface
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun refreshSelectSeveralAdapter() {
        selectSeveralAdapter.notifyDataSetChanged()
    }

    /**
     * Jumps the episode list to position with no centring, then redraws the recommendation grid.
     */
    fun setAdapterDataChanged(position: Int) {
        mBinding.recyclerViewMovieSeveral.scrollToPosition(position)
        recommendAdapter.notifyDataSetChanged()
    }

    /**
     * Sets the current video and refreshes every part of the panel from it. Any exception is
     * printed and swallowed, so the parts updated before the failure stay on screen.
     */
    fun setData(videoDetailsBean: VideoDetailBean){
        try {
            videoDetail = videoDetailsBean
            Log.d(NPStringFog.decode(""), "")
            val list = videoDetailsBean.recommendList
            // If the detail has no recommendations of its own, a request is sent and the result
            // arrives in the observer. Otherwise the supplied list is shown directly, and
            // recommendHasMore keeps its earlier value.
            if (list.isNullOrEmpty()) {
                recommendRequesting = true
                try {
                    mViewModel.requestMovieRecommend(videoDetailsBean.id, videoDetailsBean.type_id)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                recommendItemList.clear()
                recommendItemList.addAll(videoDetailsBean.recommendList)
                recommendAdapter.notifyDataSetChanged()
            }
            // Topics are requested only when the detail says related topics exist. Otherwise both
            // topic views are hidden right away.
            if (videoDetailsBean.has_related_topics) {
                mViewModel.requestMovieFeatures(videoDetailsBean.id)
            } else {
                mBinding.ctlFeatures.visibility = View.GONE
                mBinding.recyclerFeatures.visibility = View.GONE
            }
            playFromList.clear()
            playFromList.addAll(videoDetailsBean.play_from)
            if (videoDetailsBean.play_from.isEmpty()) {
                mBinding.llSwitch.visibility = View.GONE
            } else {
                mBinding.llSwitch.visibility = View.VISIBLE
            }
            // The advert grid above the recommendations is hidden for every new video, even if
            // initData had shown it.
            mBinding.adImagesRVOne.visibility = View.GONE

            mBinding.tvName.text = videoDetailsBean.name
            // Removes every child of llTag except the last. addHotIcon inserts at index 0, so the
            // icons left from the previous video sit before that last child and are cleared.
            mBinding.llTag.removeViews(0, mBinding.llTag.childCount - 1)
            // A popularity_score of n > 0 draws n icons and hides the text, so a score of 3 gives
            // three icons. Otherwise one icon is drawn and the hot text is shown.
            if (videoDetailsBean.popularity_score > 0) {
                mBinding.tvHot.visibility = View.GONE
                for (i in 0 until videoDetailsBean.popularity_score) {
                    addHotIcon()
                }
            }else{
                addHotIcon()
                mBinding.tvHot.text = videoDetailsBean.hot
                mBinding.tvHot.visibility = View.VISIBLE
            }
            // Starts with the year, then appends area and type_name only when they are not blank,
            // each with a separator. Tags are joined with a separator between them but none after
            // the last: tags [A, B] give A, separator, B.
            val sb = StringBuilder(videoDetailsBean.year.toString())
            if (!videoDetailsBean.area.isNullOrBlank()){
                sb.append(NPStringFog.decode("") + videoDetailsBean.area)
            }
            if (!videoDetailsBean.type_name.isNullOrBlank()){
                sb.append(NPStringFog.decode("") + videoDetailsBean.type_name)
            }
            if (!(videoDetailsBean.tags == null || videoDetailsBean.tags.size <= 0)) {
                sb.append(NPStringFog.decode(""))
                for ((index, tagsBean) in videoDetailsBean.tags.withIndex()) {
                    tagsBean.name.let {
                        if (index == videoDetailsBean.tags.size - 1) {
                            sb.append(it)
                        } else {
                            sb.append(it + NPStringFog.decode(""))
                        }
                    }
                }
            }
            mBinding.tvDes.text = sb
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    /**
     * Returns early when there is no binding. Otherwise it swaps both the icon and the label
     * between the collected and the normal state.
     */
    fun setFavStatus(isCollection:Boolean){
        if (mBinding==null){
            return
        }
        if (isCollection){
            mBinding.collectionImg1.setImageResource(R.drawable.star)
            mBinding.tvCollect.text = NPStringFog.decode("")
        }else{
            mBinding.collectionImg1.setImageResource(R.drawable.ic_player_save_normal)
            mBinding.tvCollect.text = NPStringFog.decode("")
        }
    }

    /**
     * Toggles the free-resource row. tvIntegral is given its text but is always left GONE.
     */
    fun setIntegralFree(isFree:Boolean,hasPointLine:Boolean=false){
        mBinding.llResIntegralFree.visible(isFree)
        mBinding.tvIntegral.visibility = View.GONE
        mBinding.tvIntegral.text = getString(if (isFree) R.string.no_need_point else R.string.need_point)
    }

    /**
     * Copies into the shared list so the adapter keeps its reference. A non-empty list shows the
     * episode section; an empty list does not hide it again.
     */
    fun setPlayItemList(list: List<PlayResourceItemBean>) {
        playItemList1.clear()
        playItemList1.addAll(list)
        if (playItemList1.size>0){
            mBinding.llSeveral.visibility = View.VISIBLE
            mBinding.recyclerViewMovieSeveral.visibility = View.VISIBLE
        }
        selectSeveralAdapter.notifyDataSetChanged();
    }

    /**
     * sourcePosition is stored before the range check. An index outside playFromList leaves the
     * views untouched.
     */
    fun setPlaySourceText(position: Int,pointType:Int=2){
        sourcePosition = position
        if (position < 0 || position >= playFromList?.size ?: 0) return
        if (position==-1){
            mBinding.tvSourceName.text = NPStringFog.decode("")
            mBinding.tvSourceCount.text = NPStringFog.decode("")
            updateSourceStyle(SourceStyle.NORMAL, position)
            return
        }
        // The first list holds point lines (type 1); the second holds every other type.
        val (pointPlayFromList, normalPlayFromList) = playFromList?.partition { it.type == 1 }!!
        val hasPoint = pointPlayFromList.isNotEmpty()
        val hasNormal = normalPlayFromList.isNotEmpty()
        // 检查各个列表的数量
        val vipCount = playFromList.count { it.type == 0 }
        val pointCount = playFromList.count { it.type == 1 }

        // Controls are made INVISIBLE, which keeps their space, when there is at most one line of
        // that type. For types [0,1,1], normalLineSwitchLy is hidden and ivVipSwitch stays. This
        // method only ever hides views and never shows them again.
        if (vipCount<=1){
            mBinding.normalLineSwitchLy.visibility = View.INVISIBLE
        }

        if (pointCount<=1){
            mBinding.ivVipSwitch.visibility = View.INVISIBLE
        }

        // With no point lines or with no normal lines, that line's row and llView are removed from
        // the layout.
        if (!hasPoint){
            mBinding.llPointLine.visibility = View.GONE
            mBinding.llView.visibility = View.GONE
        }

        if (!hasNormal){
            mBinding.llNormalLine.visibility = View.GONE
            mBinding.llView.visibility = View.GONE
        }

        playFromList[position].type
        // Styling is always applied in the normal state here, using position as an index into the
        // full playFromList.
        updateSourceStyle(SourceStyle.NORMAL, position)
    }

    /**
     * Each cached value replaces the matching AppConfigModel field only when it exists; missing
     * cache entries leave the current values as they are.
     */
    private fun loadCachedConfig() {
        val localAdvertData = CacheUtil.getAdvertCache()
        val localAppConfigData = CacheUtil.getAppConfigCache()

        if (localAdvertData != null) {
            AppConfigModel.advertData = localAdvertData.data
        }
        if (localAppConfigData != null) {
            AppConfigModel.appConfig = localAppConfigData.data
        }
    }

    /**
     * Maps the style to the flag that updateSourceSwitchUi expects. Any other style changes
     * nothing.
     */
    private fun updateSourceStyle(type: SourceStyle, position: Int) {
        when (type) {
            SourceStyle.VIP -> {
                updateSourceSwitchUi(true, position)
                LogUtil.d(NPStringFog.decode(""))
            }
            SourceStyle.NORMAL -> {
                LogUtil.d(NPStringFog.decode(""))
                updateSourceSwitchUi(false, position)
            }
            else -> {
            }
        }
    }

    /** 选中项滚到列表正中；noAni 时直接定位，否则平滑滚动 */
    private fun RecyclerView.scrollToCenter(position: Int, noAni: Boolean) {
        // Only a LinearLayoutManager is handled. The middle visible index is first + (last -
        // first) / 2: with 2 to 8 visible it is 5, and asking for 5 does nothing.
        val lm = layoutManager as? LinearLayoutManager ?: return
        val first = lm.findFirstVisibleItemPosition()
        val last = lm.findLastVisibleItemPosition()
        val mid = first + (last - first) / 2
        if (position == mid) return
        // Jumps first, then waits a frame so the item has been laid out. It then offsets the item
        // by (width - itemWidth) / 2: 1080 and 200 give 440 px, which centres it. If the item is
        // not found, the offset is width / 2.
        if (noAni) {
            val w = width
            scrollToPosition(position)
            post {
                var offset = w
                val itemView = lm.findViewByPosition(position)
                if (itemView != null) {
                    LogUtil.d(NPStringFog.decode(""))
                    offset -= itemView.width
                } else {
                    LogUtil.d(NPStringFog.decode(""))
                }
                lm.scrollToPositionWithOffset(position, offset / 2)
            }
        } else {
            // The smooth path relies on CenterSmoothScroller to end with the item centred instead
            // of at an edge.
            lm.startSmoothScroll(CenterSmoothScroller(context).apply { targetPosition = position })
        }
    }

    //将目标项滚动到居中的平滑滚动器
    class CenterSmoothScroller(context: Context) : LinearSmoothScroller(context) {
        // 让目标元素滚动到 RecyclerView 的水平居中
        override fun calculateDtToFit(viewStart: Int, viewEnd: Int, boxStart: Int, boxEnd: Int, snapPreference: Int): Int {
            // viewStart/viewEnd: 待滚动到中心的 item 的左右坐标
            // boxStart/boxEnd: RecyclerView 的左右坐标
            val childCenter = (viewStart + viewEnd) / 2
            // snapPreference is ignored. An item spanning 100–300 in a 0–1080 box has centres 200
            // and 540, so it is moved by +340 px.
            val boxCenter = (boxStart + boxEnd) / 2
            return boxCenter - childCenter
        }

        // 调整滚动速度（毫秒/像素），值越大滚动越慢
        override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
            // 每英寸约 120ms
            return 120f / displayMetrics.densityDpi // 换算为毫秒/像素
        }
    }

    //切换源逻辑
    private fun updateSourceSwitchUi(isVipActive: Boolean, position: Int) {
        // The first list holds normal lines (type 0); the second holds the rest. The selected
        // line's labels come from playFromList[position]. The other panel is filled from its first
        // line only while its name label still equals the decoded default text, so an earlier
        // choice is not overwritten.
        val (normalPlayFromList, pointPlayFromList) = playFromList.partition { it.type == 0 }
        // The two branches swap the highlight backgrounds, icons and text colours between the
        // point panel and the normal panel.
        if (isVipActive){
            //vip
            mBinding.llPoint.setBackgroundResource(R.drawable.bg_video_switch_tips)
            mBinding.llNormal.setBackgroundResource(R.drawable.bg_unselect)
            mBinding.ivVip.setImageResource(R.drawable.subtract)
            if (playFromList.isNotEmpty()){
                mBinding.tvLineCount.text = playFromList[position]?.name
                mBinding.tvLineCount2.text = playFromList[position]?.total.toString() + NPStringFog.decode("")
            }
            if (mBinding.tvSourceName2.text == NPStringFog.decode("") && normalPlayFromList.isNotEmpty()){
                mBinding.tvSourceName2.text = normalPlayFromList[0].name
                mBinding.tvSourceCount2.text = normalPlayFromList[0].total.toString() + NPStringFog.decode("")
            }

            mBinding.tvLineCount.setTextColor(ContextCompat.getColor(requireContext(),R.color.color_522b0f))
            mBinding.tvLineCount2.setTextColor(ContextCompat.getColor(requireContext(),R.color.color_99522b0f))
            mBinding.ivSwitchSource2.setBackgroundResource(R.drawable.refresh2)
            mBinding.tvSwitchSource2.setTextColor(ContextCompat.getColor(requireContext(),R.color.color_ffd583))

            view!!.findViewById<ImageView>(R.id.iv_vip_switch).setBackgroundResource(R.drawable.refresh)
            mBinding.tvSourceName2.setTextColor(ContextCompat.getColor(requireContext(),R.color.color_ffd583))
            mBinding.tvSourceCount2.setTextColor(ContextCompat.getColor(requireContext(),R.color.color_99ffd583))
        }else{
            //普通
            mBinding.llPoint.setBackgroundResource(R.drawable.bg_unselect)
            mBinding.ivVip.setImageResource(R.drawable.subtract2)

            mBinding.llNormal.setBackgroundResource(R.drawable.bg_video_switch_tips)
            if (playFromList.isNotEmpty()){
                mBinding.tvSourceName2.text = playFromList[position]?.name
                mBinding.tvSourceCount2.text = playFromList[position]?.total.toString() + NPStringFog.decode("")
            }
            if (mBinding.tvLineCount.text == NPStringFog.decode("") && pointPlayFromList.isNotEmpty()){
                mBinding.tvLineCount.text = pointPlayFromList[0].name
                mBinding.tvLineCount2.text = pointPlayFromList[0].total.toString() + NPStringFog.decode("")
            }

            mBinding.tvLineCount.setTextColor(ContextCompat.getColor(requireContext(),R.color.color_ffd583))
            mBinding.tvLineCount2.setTextColor(ContextCompat.getColor(requireContext(),R.color.color_99ffd583))
            mBinding.ivSwitchSource2.setBackgroundResource(R.drawable.refresh)
            mBinding.tvSwitchSource2.setTextColor(ContextCompat.getColor(requireContext(),R.color.color_522b0f))

            view!!.findViewById<ImageView>(R.id.iv_vip_switch).setBackgroundResource(R.drawable.refresh2)
            mBinding.tvSourceName2.setTextColor(ContextCompat.getColor(requireContext(),R.color.color_522b0f))
            mBinding.tvSourceCount2.setTextColor(ContextCompat.getColor(requireContext(),R.color.color_99522b0f))
        }
    }

    /**
     * The episode list is centred only when there are at least 5 episodes; with 4 it is not
     * scrolled, only redrawn with the new selection.
     */
    fun setSelectSeveral(position: Int, noAni: Boolean = false) {
        selectSeveralAdapter.select = position;
        mBinding.recyclerViewMovieSeveral.getLayoutManager()
        //选集不少于 5 个时才做滚动居中处理
        if (playItemList1.size >= 5) {
            mBinding.recyclerViewMovieSeveral.scrollToCenter(position, noAni)
        }
        selectSeveralAdapter.notifyDataSetChanged();
    }

    /**
     * Every tap is passed to the host as a decoded action string and a position. Buttons pass 0,
     * while list items pass the tapped index.
     */
    override fun setView() {
        super.setView()
        mBinding.downloadImg.setOnClickListener {
            mListener?.let { it.onClick(NPStringFog.decode(""),0) }
        }
        mBinding.tvSeveralMore.setOnClickListener {
            mListener?.let { it.onClick(NPStringFog.decode(""),0) }
        }
        mBinding.collectionImg.setOnClickListener {
            mListener?.let { it.onClick(NPStringFog.decode(""),0) }
        }
        mBinding.sourceImg.setOnClickListener {
            mListener?.let { it.onClick(NPStringFog.decode(""),0) }
        }
        mBinding.llNormalLine.setOnClickListener {
            mListener?.let { it.onClick(NPStringFog.decode(""),0,1) }
        }
        mBinding.llPointLine.setOnClickListener {
            mListener?.let { it.onClick(NPStringFog.decode(""),0,0) }
        }
        mBinding.feedbackImg.setOnClickListener {
            mListener?.let { it.onClick(NPStringFog.decode(""),0) }
        }
        mBinding.ivShare.setOnClickListener {
            mListener?.let { it.onClick(NPStringFog.decode(""),0) }
        }
        mBinding.llInfo.setOnClickListener {
            mListener?.let { it.onClick(NPStringFog.decode(""),0) }
        }
        selectSeveralAdapter.setOnItemClickListener { adapter, view, position ->
            mListener?.let { it.onClick(NPStringFog.decode(""),position) }
        }
        // After forwarding the tap, the panel scrolls back to the top so the newly chosen video's
        // details are in view.
        recommendAdapter.setOnItemClickListener { adapter, view, position ->
            mListener?.let { it.onClick(NPStringFog.decode(""),position)
                mBinding.rootLayout.scrollTo(0,0) }
        }
        // Ignored when no video is set or a request is already running. When recommendHasMore is
        // false it only shows a toast. Otherwise it marks the request, asks for new
        // recommendations and spins the icon until the observer stops it.
        mBinding.tvRecommendRefresh.setOnClickListener {
            val currentMovie = videoDetail ?: return@setOnClickListener
            if (recommendRequesting) return@setOnClickListener
            if (!recommendHasMore) {
                showToast(NPStringFog.decode(""))
                return@setOnClickListener
            }
            recommendRequesting = true
            mViewModel.requestMovieRecommend(currentMovie.id, currentMovie.type_id)
            mBinding.ivRecommendRefresh.startAnimation(refreshAnim)
        }
        // Same checks and request as the text button, so tapping either the label or the icon
        // refreshes.
        mBinding.ivRecommendRefresh.setOnClickListener {
            val currentMovie = videoDetail ?: return@setOnClickListener
            if (recommendRequesting) return@setOnClickListener
            if (!recommendHasMore) {
                showToast(NPStringFog.decode(""))
                return@setOnClickListener
            }

            recommendRequesting = true
            mViewModel.requestMovieRecommend(currentMovie.id, currentMovie.type_id)
            mBinding.ivRecommendRefresh.startAnimation(refreshAnim)
        }
        // 专题“更多”按钮
        mBinding.ivMovieFeaturesMore.setOnClickListener {
            FeaturesListActivity.start(requireContext())
        }
        // The spacing is 8 dp and uses the same three columns as the recommendation grid's layout
        // manager.
        mBinding.recyclerRecommend.addItemDecoration(
            GridSpaceItemDecoration(
                3,
                UIUtil.dip2px(mActivity, 8.0),
                UIUtil.dip2px(mActivity, 8.0)
            )
        )
    }

    /**
     * Each icon is 12 dp square and vertically centred. It is inserted at index 0, so new icons
     * come before the existing children of llTag.
     */
    private fun addHotIcon(){
        val hotIcon = ImageView(context)
        hotIcon.setImageResource(R.drawable.hot_icon)
        val layoutParams = LinearLayout.LayoutParams(DensityUtils.dip2px(context,12f), DensityUtils.dip2px(context,12f))
        layoutParams.gravity = Gravity.CENTER_VERTICAL
        hotIcon.layoutParams = layoutParams
        mBinding.llTag.addView(hotIcon,0)
    }

    /**
     * Online, the source switch is always shown, and the episode list is shown only when
     * playFromList has entries. Offline, the switch, the episode list and the recommendation
     * advert grid are all hidden.
     */
    fun updateLayoutByConnection(isConnected:Boolean) {
        if (isConnected) {
            mBinding.llSwitch.visibility = View.VISIBLE
            if (playFromList?.isNotEmpty() == true){
                mBinding.recyclerViewMovieSeveral.visibility = View.VISIBLE
            }else{
                mBinding.recyclerViewMovieSeveral.visibility = View.GONE
            }
        }else{
            mBinding.llSwitch.visibility = View.GONE
            mBinding.recyclerViewMovieSeveral.visibility = View.GONE
            mBinding.adImagesRVOne.visibility = View.GONE
        }
    }
}
