/*
 * Runs the user's "mine" screen. It starts the view model's media flow when the view is created,
 * directly on Android 11 and later and after a storage permission grant on older versions, and
 * stops it in onPause. onResume branches on login state: a logged-out user gets placeholder header
 * views, while a logged-in user triggers user, collection and history requests and draws the
 * cached user bean. LiveData from the view model and the app-wide event model feeds bindUserInfo,
 * the download badge, the collection list and the recently-watched list built by
 * initWithRecommendData. setListener wires every tile, and login-gated tiles open the login bottom
 * sheet for guests.
 */
package com.mivenia.app.ui.mine

import android.annotation.SuppressLint
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.OptIn
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.offline.Download
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.mivenia.app.App
import com.mivenia.app.R
import com.mivenia.app.adapter.AdsAdapter
import com.mivenia.app.databinding.FgMineNewBinding
import com.mivenia.app.ext.fadeIn
import com.mivenia.app.ext.fadeOut
import com.mivenia.app.ext.setOnDebouncedClickListener
import com.mivenia.app.model.AdsBean
import com.mivenia.app.model.ColllectItemBean
import com.mivenia.app.model.HomeRecemdItemBean
import com.mivenia.app.model.HomeRecomdBean
import com.mivenia.app.model.MineShareBean
import com.mivenia.app.model.UserInfoBean
import com.mivenia.app.router.Router
import com.mivenia.app.ui.exodownload.ExoDownListActivity
import com.mivenia.app.ui.newlogin.InvitationActivity
import com.mivenia.app.ui.newlogin.LoginSignupBottomSheetFragment
import com.mivenia.app.ui.point.InvitePointDetailActivity
import com.mivenia.app.ui.share.ShareDetailNewActivity
import com.mivenia.app.ui.vodownload.VideoTaskItem2
import com.mivenia.app.utils.CacheUtil
import com.mivenia.app.utils.config.HELP_URL
import com.mivenia.app.utils.config.IS_DONE
import com.mivenia.app.utils.config.IS_TESTING
import com.mivenia.app.utils.config.POINTS_MALL_URL
import com.mivenia.app.videolist.DensityUtils
import com.mivenia.app.viewmodel.AppConfigModel
import com.mivenia.app.viewmodel.MineViewModel
import com.gyf.immersionbar.ImmersionBar
import com.sylatro.library.base.fragment.BaseFragment
import com.sylatro.library.util.DeviceUtil
import com.sylatro.library.util.LogUtil
import com.sylatro.library.util.MMKVUtil
import com.sylatro.library.util.NetworkUtil
import com.sylatro.library.util.showToast
import com.sylatro.library.util.image.GlideUtil
import com.tbruyelle.rxpermissions3.RxPermissions
import gun0912.tedimagepicker.builder.TedImagePicker
import gun0912.tedimagepicker.builder.type.AlbumType
import gun0912.tedimagepicker.builder.type.MediaType
import java.lang.ref.WeakReference
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import obfuse.NPStringFog
import androidx.core.content.ContextCompat

/**
 * mBinding is assigned in getRootLayout and mViewModel is inherited from BaseFragment, so every
 * member that touches either one needs the view to be inflated first.
 */
class MineFragment2 : BaseFragment<MineViewModel, FgMineNewBinding>() {

    /**
     * Backing list shared with each CollectionAdapter; the collectData observer clears and refills
     * it, then builds a new adapter over this same instance.
     */
    private var collectItems: MutableList<ColllectItemBean> = mutableListOf()

    /**
     * Assigned only in setListener when advert data has user_index entries; reading it on the
     * other branch would throw UninitializedPropertyAccessException.
     */
    private lateinit var adsAdapter: AdsAdapter
    /**
     * Latest shareData emission; null until the first one arrives.
     */
    private var shareInfo: MineShareBean?=null
    /**
     * Filled from the cached bean in onResume, from userInfoData, or from the integral refresh
     * event. onReferalClick reads inviter_id from it, so one of those paths must have run before a
     * logged-in user taps the referral row.
     */
    private lateinit var userInfo: UserInfoBean

    /**
     * Makes the alert visible and fades it in, then starts a coroutine in lifecycleScope that
     * waits 1000 ms before fading it out; the coroutine is cancelled with the fragment's
     * lifecycle, and onReferalClick checks the alert's visibility so repeated taps don't start
     * overlapping timers.
     */
    private fun showReferalAlert(){
        mBinding.referalAlertTv.visibility =View.VISIBLE;
        mBinding.referalAlertTv.fadeIn()
        // hide the alert again after one second
        lifecycleScope.launch{
            delay(1000L)
            fadeOut(mBinding.referalAlertTv)
        }
    }

    companion object {

        fun newInstance() = MineFragment2()
    }

    /**
     * Passed to the image picker as its preselection and replaced by each multi-image result, so
     * reopening the picker restores the previous selection.
     */
    var selectedUris: List<Uri>? = null


    /**
     * After the sheet is dismissed, whether or not login succeeded, it raises refreshHistoryLogin
     * and reruns onResume so the header matches the resulting login state.
     */
    private fun showLoginDialog() {
        val tag = NPStringFog.decode("");
        var dialogFragment=LoginSignupBottomSheetFragment.newLoginSignupBottomSheetFragment(tag)
        dialogFragment.setOnDismissListener {
            App.eventViewModelInstance.refreshHistoryLogin.value=true
            onResume()
        }
        // The same tag is passed to the sheet's factory and used as the fragment transaction tag.
        dialogFragment.show(getChildFragmentManager(), tag)
    }

    @OptIn(UnstableApi::class)
    private fun startMediaFlow() {
        // Paired with stopFlow in onPause; reached from onViewCreated or from a granted permission
        // request.
        mViewModel.startFlow(requireContext())
    }

    /**
     * Uses a 16 dp top margin for the ad grid when logged in and 0 when logged out, converted to
     * pixels. The existing LayoutParams object is changed in place, and the cast requires
     * adImagesRV's parent to be a LinearLayout, otherwise a ClassCastException is thrown.
     */
    private fun updateAdImagesMargin() {
        val adImagesMarginTopInDp = if (MMKVUtil.isLogin()) 16 else 0
        val params = mBinding.adImagesRV.layoutParams as LinearLayout.LayoutParams
        params.topMargin = DensityUtils.dip2px(requireContext(), adImagesMarginTopInDp.toFloat())
    }

    private fun requestPermissionsLater(fragment: MineFragment2) {
        // Called through view.post in onViewCreated, so the request runs after the view has been
        // attached.
        fragment.requestStoragePermissions()
    }

    /**
     * OpenDocument hands back null when the user cancels, which the let skips; a picked URI is
     * shown as a toast.
     */
    private fun onDocumentPicked(uri: Uri?) {
        uri?.let {
            val uriStr = it.toString()
            showToast(uriStr)
        }
    }

    /**
     * Same handling for OpenDocumentTree: null on cancel, otherwise the tree URI string as a
     * toast.
     */
    private fun onFolderPicked(uri: Uri?) {
        uri?.let {
            val uriStr = it.toString()
            showToast(uriStr)
        }
    }

    /**
     * CheckResult is suppressed because the Disposable from subscribe is dropped. On a grant the
     * callback receives true and the media flow starts. On a denial nothing happens, so the flow
     * stays stopped on older Android versions.
     */
    @SuppressLint("CheckResult")
    private fun requestStoragePermissions() {
        val rxPermissions = RxPermissions(this.requireActivity())
        rxPermissions.request(NPStringFog.decode("")).subscribe { b: Boolean ->
            if (b) {
                startMediaFlow()
            }
        }
    }

    /**
     * Registered in a property initializer, so registration happens while the fragment is being
     * constructed, before it reaches STARTED, as the Activity Result API requires.
     */
    private val documentPicker =
        registerForActivityResult(
            ActivityResultContracts.OpenDocument()
        ) { uri: Uri? ->
            onDocumentPicked(uri)
        }

    /**
     * Same registration timing, using the directory tree contract instead of a single document.
     */
    private val folderPicker =
        registerForActivityResult(
            ActivityResultContracts.OpenDocumentTree()
        ) { uri: Uri? ->
            onFolderPicked(uri)
        }

    /**
     * These click handlers receive the fragment explicitly and launch from its activity; the View
     * argument is not read.
     */
    private fun onShareClick(fragment: MineFragment2, view: View) {
         ShareDetailNewActivity.startActivity(fragment.mActivity)
    }

    private fun onHistoryClick(fragment: MineFragment2, view: View) {
        HistoryActivity.startActivity(fragment.activity)

    }


    private fun onCollectClick(fragment: MineFragment2, view: View) {
        CollectActivity.startActivity(fragment.activity)
    }

    private fun onDownloadClick(fragment: MineFragment2, view: View) {
        ExoDownListActivity.startActivity(fragment.activity)
    }

    private fun onNoticeClick(fragment: MineFragment2, view: View) {
        NoticeActivity.startActivity(fragment.activity)
    }

    private fun onChatClick(view: View) {
    }

    private fun onAboutClick(fragment: MineFragment2, view: View) {
        AboutMeActivity.startActivity(fragment.activity)
    }

    private fun onSettingClick(fragment: MineFragment2, view: View) {
        SettingActivity.startActivity(fragment.activity)
    }

    private fun onFeedbackClick(view: View) {
    }

    /**
     * A logged-in user goes to the points detail screen, a guest gets the login sheet.
     */
    private fun onPointAreaClick(fragment: MineFragment2, view: View) {
        if (MMKVUtil.isLogin()) {
            InvitePointDetailActivity.startActivity(fragment.mActivity)
        } else {
            fragment.showLoginDialog()
        }
    }

    /**
     * There are three outcomes. A guest gets the login sheet. A user with inviter_id 0 has no
     * inviter yet and is sent to InvitationActivity. Any other id, for example 57, shows the timed
     * alert unless it is already visible.
     */
    private fun onReferalClick(fragment: MineFragment2, view: View) {
        if (MMKVUtil.isLogin()) {
            if (fragment.userInfo.inviter_id == 0) {
                fragment.startActivity(InvitationActivity.newIntent(fragment.requireContext()))
            } else if (fragment.mBinding.referalAlertTv.visibility != View.VISIBLE) {
                fragment.showReferalAlert()
            }
        } else {
            fragment.showLoginDialog()
        }
    }

    /**
     * Opens an image-only picker with a drop-down album list, preselected with selectedUris.
     * Errors and cancels are only logged, and a completed pick replaces selectedUris.
     */
    private fun onPostClick(fragment: MineFragment2, view: View) {
        showToast(NPStringFog.decode(""))

        TedImagePicker.with(fragment.requireContext())
            .mediaType(MediaType.IMAGE)
            .errorListener { message -> Log.d(NPStringFog.decode(""), NPStringFog.decode("") + message) }
            .cancelListener { Log.d(NPStringFog.decode(""), "image select cancel") }
            .albumType(AlbumType.DROP_DOWN)
            .selectedUri(fragment.selectedUris)
            .startMultiImage { uriList ->
                // here is selected uri list
                run {
                    fragment.selectedUris = uriList
                }
            }

    }

    /**
     * The params string joins uid, nickname and avatar from MMKV with fixed separators. It is
     * built before the login check, but it is used only when logged in, where it is passed to the
     * integral goods web page.
     */
    private fun onHelpClick(fragment: MineFragment2, view: View) {
        var uid = MMKVUtil.getUid()
        var nickName = NPStringFog.decode("") + MMKVUtil.getNickname()
        var avatar = MMKVUtil.getAvatar()
        var params = NPStringFog.decode("") + uid + NPStringFog.decode("") + nickName + NPStringFog.decode("") + avatar
        if (MMKVUtil.isLogin()) {
            Router.openIntegralGoodsWeb(
                fragment.requireContext(),
                NPStringFog.decode(""),
                params
            )
        } else {
            fragment.showLoginDialog()
        }

    }

    /**
     * Sets the global IS_DONE flag before opening the user info screen; onProfileClick does the
     * same.
     */
    private fun onHeadClick(fragment: MineFragment2, view: View) {
        if (MMKVUtil.isLogin()) {
            IS_DONE = true;
            MineUserInfoActivity.startActivity(fragment.activity)
        } else {
            fragment.showLoginDialog()
        }
    }

    /**
     * Acts only for guests; a logged-in tap on the nickname does nothing.
     */
    private fun onNicknameClick(fragment: MineFragment2, view: View) {
        if (!MMKVUtil.isLogin()) {
            fragment.showLoginDialog()
        }
    }

    /**
     * Same two outcomes as onHeadClick, with the condition written the other way round.
     */
    private fun onProfileClick(fragment: MineFragment2, view: View) {
        if(!MMKVUtil.isLogin()){
            fragment.showLoginDialog()
        }else{
            IS_DONE = true;
            MineUserInfoActivity.startActivity(fragment.activity)
        }
    }

    /**
     * Like the nickname, the login arrow responds only while logged out; onResume shows it only in
     * that state.
     */
    private fun onLoginArrowClick(fragment: MineFragment2, view: View) {
        if(!MMKVUtil.isLogin()){
            fragment.showLoginDialog()
        }
    }

    /**
     * Looks up the row's views once per holder in init, so binding only assigns values.
     */
    private inner class LastestViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        var image: ImageView
        var dynamicTv: TextView
        var esptimeTv: TextView
        var watchTimeTv: TextView
        var titleTv: TextView
        var progressHistory: ProgressBar
        var item: RelativeLayout

        init {
            image = itemView.findViewById(R.id.video_img)
            dynamicTv = itemView.findViewById(R.id.video_dynamic)
            esptimeTv = itemView.findViewById(R.id.esptime)
            watchTimeTv = itemView.findViewById(R.id.watchtime)
            titleTv = itemView.findViewById(R.id.video_title)
            progressHistory = itemView.findViewById(R.id.progressHistory)
            item = itemView.findViewById(R.id.item)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The data list is fixed when the adapter is built; initWithRecommendData shows new data by
     * creating a new adapter rather than mutating this one.
     */
    private inner class LatestMovieAdapter(datas: List<HomeRecemdItemBean>) :
        RecyclerView.Adapter<LastestViewHolder>() {

        var historyDatas: List<HomeRecemdItemBean> = datas

        override fun getItemCount(): Int {
            return historyDatas.size
        }

        override fun onBindViewHolder(holder: LastestViewHolder, position: Int) {
            val item = historyDatas[position]
            holder.dynamicTv.text = item.movie_dynamic
            holder.titleTv.text = item.movie_name
            holder.esptimeTv.text = item.episode_name
            holder.watchTimeTv.text = DeviceUtil.getSeconds(item.current_time)
            // Worked case: current_time 300 and duration 1200 give 300/1200*100 = 25. With
            // duration 0 the float division yields Infinity, which toInt turns into Int.MAX_VALUE,
            // or NaN when current_time is also 0, which becomes 0.
            val progress = item.current_time.toFloat() / item.duration * 100
            LogUtil.d(
                NPStringFog.decode("") + item.current_time + " " + item.duration + " " + progress.toInt()
            )
            holder.progressHistory.progress = progress.toInt()
            // A null or blank cover falls back to the ic_default_big drawable.
            if (item.movie_cover.isNullOrBlank()) {
                GlideUtil.loadOval(
                    this@MineFragment2.context,
                    holder.image,
                    R.drawable.ic_default_big,
                    4
                )
            } else {
                GlideUtil.loadOval(this@MineFragment2.context, holder.image, item.movie_cover, 4)
            }
            // With no network only a toast appears. Otherwise an ordered map of movie id, episode
            // id and saved current_time, all as strings, is handed to the movie page router.
            holder.image.setOnClickListener { v ->
                if (!NetworkUtil.isNetworkAvailable(v.context)) {
                    showToast(NPStringFog.decode(""))
                } else {
                    val optionsMap: MutableMap<String, String> = LinkedHashMap()
                    optionsMap[NPStringFog.decode("")] = item.movie_id
                    optionsMap[NPStringFog.decode("")] = "" + item.episode_id
                    optionsMap[NPStringFog.decode("")] = "" + item.current_time
                    Router.gotoMoviePage(this@MineFragment2.context, optionsMap)
                }
            }

        }

        /**
         * attachToRoot is false because RecyclerView attaches the row itself.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LastestViewHolder {
            return LastestViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_latest_video_mine, parent, false)
            )
        }
    }

    /**
     * Refilled on each adsData emission; the ad grid in setListener builds its own list from
     * AppConfigModel instead.
     */
    private var adsItems: MutableList<AdsBean> = mutableListOf()
    private var downloadTasks: MutableList<VideoTaskItem2> = mutableListOf()

    @SuppressLint("CheckResult")
    override fun initData() {
        super.initData()
        if (MMKVUtil.isLogin()) {
            if (AppConfigModel.isRecommenInitSuccess()) {
                initWithRecommendData(AppConfigModel.recommendData)
            }
        }

        mBinding.run {
            if (IS_TESTING) {
                chatLayout.visibility = View.GONE
            }
        }
    }

    override fun lazyLoadData() {
    }

    /**
     * Scans the non-null entries for the one whose layout matches the fixed key, while logged in.
     * A match with items shows latestviewd with a fresh adapter, and when several match, the last
     * one's adapter remains. Example: [null, {matching layout, empty list}] leaves hasData false,
     * so the list is hidden.
     */
    private fun initWithRecommendData(recommendsData: Array<HomeRecomdBean?>) {
        var hasData = false
        if (recommendsData.size > 0) {
            for (datum in recommendsData.filterNotNull()) {

                if (datum.layout == NPStringFog.decode("") && MMKVUtil.isLogin()) {
                    if (datum.list.size > 0) {
                        hasData = true
                        mBinding.latestviewd.visibility = View.VISIBLE
                        mBinding.latestviewd.adapter = LatestMovieAdapter(datum.list)
                    }
                }
            }
        }
        // Without data the list is hidden and the ad grid margin is recomputed for the current
        // login state.
        if (!hasData) {
            updateAdImagesMargin()
            mBinding.latestviewd.visibility = View.GONE
        }
    }

    /**
     * Stores the binding in mBinding before returning its root, so later lifecycle callbacks can
     * use mBinding.
     */
    override fun getRootLayout(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = FgMineNewBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    @OptIn(UnstableApi::class)
    override fun onPause() {
        super.onPause()
        mViewModel.stopFlow()
    }

    @SuppressLint("CheckResult")
    @OptIn(UnstableApi::class)
    override fun onResume() {
        super.onResume()
        if (!MMKVUtil.isLogin()) {
            mBinding.headImg.setImageResource(R.drawable.profilepicture_new)
            mBinding.nickNameTv.text = NPStringFog.decode("")
            mBinding.uidTv.visibility = View.GONE
            mBinding.ivTitleLevel.visibility = View.GONE
            mBinding.scoreDetails.text = NPStringFog.decode("")
            mBinding.pointArea.visibility = View.GONE
            mBinding.ivProfileRightArrow.visibility = View.GONE
            mBinding.loginArrow.visibility = View.VISIBLE
            mBinding.collectionRv.visibility = View.GONE
            mBinding.referalCodeTv.text = NPStringFog.decode("")
            mBinding.referalCodeTv.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_hint_color))
        } else {
            mViewModel.requestUserInfoData(false)
            mViewModel.requestCollectionList(1, 10, false)
            mViewModel.requestPlayHistory()
            if (AppConfigModel.isRecommenInitSuccess()) {
                // The recently-watched list is rebuilt only while hidden, so a list already on
                // screen is not replaced each resume; the recommend and history events refresh it
                // instead.
                if( mBinding.latestviewd.visibility == View.GONE)
                    initWithRecommendData(AppConfigModel.recommendData)
            }

            // The cached bean is drawn at once, so the header fills before fresh data arrives
            // through userInfoData; with no cache, userInfo stays unset until then.
            var userInfoBean = CacheUtil.getUserBean()
            userInfoBean?.let {
                userInfo = it
                bindUserInfo(it)
                mBinding.pointArea.visibility = View.GONE
                mBinding.ivProfileRightArrow.visibility = View.VISIBLE
                mBinding.loginArrow.visibility = View.GONE
            }
        }
        AppConfigModel.isAppConfigInitSuccess()
    }

    @OptIn(UnstableApi::class)
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            startMediaFlow()
        } else {
            view.post { requestPermissionsLater(this) }
        }
    }

    /**
     * Reapplies a transparent status bar through ImmersionBar each time the fragment becomes
     * visible.
     */
    override fun onVisible() {
        super.onVisible()
        if (isVisible) {

            ImmersionBar.with(this)
                .statusBarColor(R.color.transparent)
                .init()
        }
    }

    /**
     * Wires every tile. The points mall uses a debounced listener, and the help row is hidden
     * entirely when HELP_URL is empty.
     */
    override fun setListener() {
        super.setListener()
        mBinding.run {
            postLL.setOnClickListener {
                onPostClick(this@MineFragment2,it)
            }

            profileDetail.setOnClickListener {
                onProfileClick(this@MineFragment2,it)
            }

            loginArrow.setOnClickListener {
                onLoginArrowClick(this@MineFragment2,it)
            }

            shareCl.setOnClickListener {
                onShareClick(this@MineFragment2,it)
            }

            llHistory.setOnClickListener {
                onHistoryClick(this@MineFragment2,it)
            }

            llSave.setOnClickListener {
                onCollectClick(this@MineFragment2,it)
            }

            downloadLl.setOnClickListener {
                onDownloadClick(this@MineFragment2,it)
            }

            llPointMall.setOnDebouncedClickListener {
                if (MMKVUtil.isLogin()) {
                    // Opens POINTS_MALL_URL through the integral goods router for logged-in users;
                    // guests get the login sheet.
                    Router.openIntegralGoodsWeb(requireContext(), NPStringFog.decode(""), POINTS_MALL_URL, false, false, true);
                } else {
                    showLoginDialog()
                }
            }

            messageLl.setOnClickListener {
                onNoticeClick(this@MineFragment2,it)
            }

            chatLayout.setOnClickListener {
                onChatClick(it)
            }

            clAbout.setOnClickListener {
                onAboutClick(this@MineFragment2,it)
            }
            imgSet.setOnClickListener {
                onSettingClick(this@MineFragment2,it)
            }

            feedbackLl.setOnClickListener {
                onFeedbackClick(it)
            }

            pointArea.setOnClickListener {
                onPointAreaClick(this@MineFragment2,it)
            }
            if (!TextUtils.isEmpty(HELP_URL)) {
                helplayout.setOnClickListener {
                    onHelpClick(this@MineFragment2,it)
                }
            } else {
                helplayout.visibility = View.GONE

            }

            headImg.setOnClickListener {
                onHeadClick(this@MineFragment2,it)
            }

            nickNameTv.setOnClickListener {
                onNicknameClick(this@MineFragment2,it)

            }


            // Maps each user_index advert to an AdsBean (image to content, url to req_content,
            // remarks to name) and lays them out in a 5-column grid; for example, 7 adverts fill
            // one row of 5 and one of 2.
            if (AppConfigModel.isAdvertInitSuccess() && !AppConfigModel.advertData.user_index.isEmpty()) {
                val adsList = ArrayList<AdsBean>()
                for (i in AppConfigModel.advertData.user_index.indices) {
                    val adsBean = AdsBean()
                    adsBean.content =
                            AppConfigModel.advertData.user_index[i].data.image
                    adsBean.req_content =
                            AppConfigModel.advertData.user_index[i].data.url
                    adsBean.name =
                            AppConfigModel.advertData.user_index[i].remarks
                    adsList.add(adsBean)
                }

                adsAdapter = AdsAdapter(adsList)
                mBinding.adImagesRV.layoutManager = GridLayoutManager(context, 5)
                mBinding.adImagesRV.adapter = adsAdapter
                adsAdapter.notifyDataSetChanged()
                // The click handler indexes the local adsList captured here, not adsItems, and
                // opens that entry's req_content in a browser.
                adsAdapter.setOnItemClickListener { adapter, view, position ->
                    val openUrl: String? = adsList[position].req_content
                    Router.openBrowser(context, openUrl)
                }

                updateAdImagesMargin()
            } else {
                // With no advert config, or an empty user_index, the grid is hidden and adsAdapter
                // stays unassigned.
                mBinding.adImagesRV.visibility = View.GONE
            }

            ivTitleLevel.setOnClickListener {
                onLevelClick(this@MineFragment2,it)
            }

            referalLL.setOnClickListener {
                onReferalClick(this@MineFragment2,it)
            }
        }

    }

    /**
     * Avatar order: the user's own avatar wins. Without one, the qq, wx and sina faceimg values
     * are checked in turn, and each non-null one overwrites both the stored avatar and the image.
     * So when qq and sina are both set, the sina image is the one saved and shown.
     */
    private fun bindUserInfo(userInfoBean: UserInfoBean) {
        if (!userInfoBean.avatar.isNullOrBlank()) {
            MMKVUtil.setAvatar(userInfoBean.avatar)
            GlideUtil.loadAvatarOval(activity, mBinding.headImg, userInfoBean.avatar, 360)
        } else {
            if (userInfoBean.social_accounts?.qq?.auth_details?.faceimg != null) {
                MMKVUtil.setAvatar(userInfoBean.social_accounts?.qq?.auth_details?.faceimg!!)
                GlideUtil.loadAvatarOval(
                        activity,
                        mBinding.headImg,
                        userInfoBean.social_accounts?.qq?.auth_details?.faceimg,
                        360
                )
            }
            if (userInfoBean.social_accounts?.wx?.auth_details?.faceimg != null) {
                MMKVUtil.setAvatar(userInfoBean.social_accounts?.wx?.auth_details?.faceimg!!)
                GlideUtil.loadAvatarOval(
                        activity,
                        mBinding.headImg,
                        userInfoBean.social_accounts?.wx?.auth_details?.faceimg,
                        360
                )
            }
            if (userInfoBean.social_accounts?.sina?.auth_details?.faceimg != null) {
                MMKVUtil.setAvatar(userInfoBean.social_accounts?.sina?.auth_details?.faceimg!!)
                GlideUtil.loadAvatarOval(
                        activity,
                        mBinding.headImg,
                        userInfoBean.social_accounts?.sina?.auth_details?.faceimg,
                        360
                )
            }
        }

        // A blank nickname falls back to username for display, and only a non-blank nickname is
        // saved to MMKV.
        if (!userInfoBean.nickname.isNullOrBlank()) {
            MMKVUtil.setNickname(userInfoBean.nickname)
            mBinding.nickNameTv.text = userInfoBean.nickname
        } else {
            mBinding.nickNameTv.text = userInfoBean.username
        }
        // The uid is saved as a string and shown after a fixed prefix.
        MMKVUtil.setUid(userInfoBean.id.toString())
        mBinding.uidTv.text = NPStringFog.decode("") + userInfoBean.id +""
        mBinding.uidTv.visibility = View.VISIBLE
        mBinding.scoreDetails.text = (userInfoBean.integral.toString())

        // level is loaded by Glide as an image source. The load runs only while attached to an
        // activity, because requireActivity throws otherwise, but the badge visibility still
        // follows whether level is empty.
        if(userInfoBean.level.length>0 ){
            if(activity!=null){
                Glide.with(requireActivity())
                        .load(userInfoBean.level)
                        .into(mBinding.ivTitleLevel)
            }
            LogUtil.d(NPStringFog.decode("") + userInfoBean.level)
            mBinding.ivTitleLevel.visibility = View.VISIBLE
        }else{
            mBinding.ivTitleLevel.visibility = View.GONE
        }

        // inviter_id 0 means no inviter is bound: placeholder text in the accent color. Any other
        // value shows the id in white, matching the split in onReferalClick.
        if( userInfoBean.inviter_id == 0){
            mBinding.referalCodeTv.text =  NPStringFog.decode("")
            mBinding.referalCodeTv.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorAccent))
        }else{
            mBinding.referalCodeTv.text = userInfoBean.inviter_id.toString()
            mBinding.referalCodeTv.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
        }
        updateAdImagesMargin()
    }

    @OptIn(UnstableApi::class)
    override fun createObserver() {
        super.createObserver()
        mViewModel.downloads.observe(viewLifecycleOwner) { list: List<Download>? ->
            list?.let {
                // Counts downloads that are neither completed nor being removed, so queued,
                // downloading, stopped, failed and restarting ones all count; for example,
                // [COMPLETED, DOWNLOADING, FAILED] gives 2, and 0 hides the badge.
                val downloadCount = it.filter { it.state!=Download.STATE_COMPLETED &&it.state!=Download.STATE_REMOVING}.size
                mBinding.downloadCount.visibility = if ( downloadCount > 0) View.VISIBLE else View.GONE
                mBinding.downloadCount.text = "$downloadCount"
            }

        }

        // These two use the fragment itself as lifecycle owner, unlike the rest, and only store
        // data without touching views.
        mViewModel.adsData.observe(this,
                Observer {
                    adsItems.clear()
                    adsItems.addAll(it)
                })

        mViewModel.shareData.observe(this,
                Observer {
                    shareInfo =it;
                })
        mViewModel.userInfoData.observe(viewLifecycleOwner, Observer {
            if(it!=null){
                userInfo=it
                bindUserInfo(userInfo)
            }
        })

        // Treated as a one-shot signal: after a rebuild the value is reset to false, so the latest
        // value that LiveData redelivers to a new observer does not trigger another rebuild.
        App.eventViewModelInstance.recommendDataChanged.observe(viewLifecycleOwner, Observer {
            LogUtil.d(NPStringFog.decode("") + it)
            if(it==true){

                if(AppConfigModel.isRecommenInitSuccess()){
                    LogUtil.d(NPStringFog.decode("") + it)
                    initWithRecommendData(AppConfigModel.recommendData)
                }
                App.eventViewModelInstance.recommendDataChanged.setValue(false);
            }
        })
        // This flag is not reset here, so a stored true value is delivered again whenever the
        // observer is re-registered.
        App.eventViewModelInstance.historyDataChanged.observe(viewLifecycleOwner, Observer {
            LogUtil.d(NPStringFog.decode("") + it)
            if(it==true){
                if(AppConfigModel.isRecommenInitSuccess()){
                    initWithRecommendData(AppConfigModel.recommendData)
                }
            }
        })

        //监听刷新用户数据
        App.eventViewModelInstance.refreshUserIntegralGoodsInfo.observe(viewLifecycleOwner){
            // Reloads from the cached user bean rather than requesting new data.
            if( it==true){
                var userInfoBean = CacheUtil.getUserBean()
                userInfoBean?.let {
                    userInfo = it
                    bindUserInfo(userInfo)
                }
            }

        }

        mViewModel.collectData.observe(viewLifecycleOwner,
                Observer {
                    // A total of at least 1 shows the list with a new adapter over the refilled
                    // collectItems; null data or a total of 0 hides it.
                    if (it != null && it.total >= 1) {
                        mBinding.collectionRv.visibility = View.VISIBLE
                        collectItems.clear()
                        collectItems.addAll(it.list)
                         mBinding.collectionRv.adapter = CollectionAdapter(collectItems)
                    }else{
                        mBinding.collectionRv.visibility = View.GONE
                    } })
    }


    /**
     * Views are looked up in property initializers, once per holder.
     */
    private inner class CollectViewHolder(itemView: View) :
            RecyclerView.ViewHolder(itemView) {

        var image: ImageView = itemView.findViewById(R.id.iconImg)
        var dynamicTv: TextView = itemView.findViewById(R.id.dynamicTv)
        var titleTv: TextView = itemView.findViewById(R.id.titleTv)
        var typeTv: TextView = itemView.findViewById(R.id.typeTv)
        var labelTv: TextView = itemView.findViewById(R.id.labeTv)
        var item: RelativeLayout = itemView.findViewById(R.id.item)
    }

    /**
     * Binds collection rows from a list fixed at construction; the collectData observer builds a
     * new adapter for new data.
     */
    private inner class CollectionAdapter(datas: List<ColllectItemBean>) :
            RecyclerView.Adapter<CollectViewHolder>() {

        var collectDatas: List<ColllectItemBean> = datas

        override fun getItemCount(): Int {
            return collectDatas.size
        }

        override fun onBindViewHolder(holder: CollectViewHolder, position: Int) {
            val item: ColllectItemBean = collectDatas[position]

            holder.titleTv.text = item.movie_name

            // When a label is shown, a movie_dynamic longer than 5 characters is cut to its first
            // 5 plus a suffix. This writes back into the item itself, so a later rebind cuts the
            // stored value again and keeps the same first five characters.
            if (item.label.isNullOrBlank()) {
                holder.labelTv.visibility = View.GONE
            } else {
                holder.labelTv.text = item.label
                holder.labelTv.visibility = View.VISIBLE
                if (item.movie_dynamic.length > 5) {
                    item.movie_dynamic = item.movie_dynamic.substring(0, 5) + NPStringFog.decode("")
                }
            }
            holder.dynamicTv.text = item.movie_dynamic

            if (item.movie_cover.isNullOrBlank()) {
                GlideUtil.loadOval(this@MineFragment2.context, holder.image, R.drawable.ic_default_big,4)
            } else {
                GlideUtil.loadOval(this@MineFragment2.context, holder.image, item.movie_cover,4)
            }

            // Needs network like the history rows, but passes only the movie id to the movie page.
            holder.image.setOnClickListener { v ->
                if (!NetworkUtil.isNetworkAvailable(v.context)) {
                    showToast(NPStringFog.decode(""))
                } else {
                    val optionsMap: MutableMap<String, String> = LinkedHashMap()
                    optionsMap[NPStringFog.decode("")] = item.movie_id
                    Router.gotoMoviePage(this@MineFragment2.context, optionsMap)
                }
            }


        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CollectViewHolder {
            return CollectViewHolder(
                    LayoutInflater.from(parent.context)
                            .inflate(R.layout.adapter_collect_mine, parent, false)
            )
        }


    }

    /**
     * A main-looper Handler that holds the fragment weakly and ignores messages once it has been
     * collected. A message with what 1000 re-sends itself every 5000 ms, and any other what calls
     * System.exit(0), which ends the whole process.
     */
    class WeakReferenceHandler(obj: MineFragment2) : Handler(Looper.getMainLooper()) {
        private val activityRef: WeakReference<MineFragment2> = WeakReference(obj)

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val activity = activityRef.get()
            if (activity == null) {
                return
            }
            if (msg.what == 1000) {
                this.sendEmptyMessageDelayed(1000, 5000L)
            } else {
                System.exit(0)
            }
        }
    }

    /**
     * The handler is created on first access only.
     */
    private val weakHandler: WeakReferenceHandler by lazy { WeakReferenceHandler(this) }

    /**
     * Builds a confirm dialog from dialog_confirm: btnA only dismisses, and btnB opens the share
     * detail screen and then dismisses. The custom view is set after show() because AlertDialog
     * installs its own content when it is first shown. Clearing FLAG_ALT_FOCUSABLE_IM lets the
     * window work with the soft keyboard.
     */
    private fun onLevelClick(fragment: MineFragment2, view: View){
        val dialog = AlertDialog.Builder(fragment.mActivity, R.style.dialog).create()
        val v = View.inflate(fragment.mActivity, R.layout.dialog_confirm, null)
        val txtContent = v.findViewById<View>(R.id.txtContent) as TextView
        txtContent.text = NPStringFog.decode("")
        val btnA = v.findViewById<TextView>(R.id.btnA)
        btnA.text =  NPStringFog.decode("")
        val btnB = v.findViewById<TextView>(R.id.btnB)
        btnB.text =  NPStringFog.decode("")

        btnA.setOnClickListener { v ->
            dialog.dismiss()
        }

        btnB.setOnClickListener { v ->
            ShareDetailNewActivity.startActivity(fragment.mActivity)
            dialog.dismiss()
        }
        dialog.show()
        val window = dialog.window
        window?.setContentView(v)
        dialog.window?.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
    }


}
