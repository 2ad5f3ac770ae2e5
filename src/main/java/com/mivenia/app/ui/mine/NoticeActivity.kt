/*
 * Shows cached announcements as a two-level picker: a row of category tabs, a list of the selected
 * category's notices, and the selected notice rendered as Markdown with an optional action button.
 * setView loads the categories from CacheUtil, flags red dots for notices updated today, builds
 * the adapters and selects the first category and notice. Tab and item clicks then flip the
 * isSelected flags on the shared NoticeData and Notice objects, swap the contents of the notices
 * list that the nav adapter displays, and redraw the content pane. setView uses the RecyclerView
 * fields that getRootLayout assigns, so the layout must be inflated first, while setListener
 * separately fills an ad grid from app config.
 */
package com.mivenia.app.ui.mine

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mivenia.app.App
import com.mivenia.app.adapter.AdsAdapter
import com.mivenia.app.adapter.AnnounceNavAdapter
import com.mivenia.app.adapter.AnnounceTopAdapter
import com.mivenia.app.databinding.ActivityNoticeBinding
import com.mivenia.app.ext.setOnDebouncedClickListener
import com.mivenia.app.model.AdsBean
import com.mivenia.app.model.ExtendVO
import com.mivenia.app.model.Notice
import com.mivenia.app.model.NoticeData
import com.mivenia.app.router.Router
import com.mivenia.app.ui.MainActivity2
import com.mivenia.app.ui.featrues.FeaturesDetailActivity
import com.mivenia.app.ui.integralgoods.IntegralTaskActivity
import com.mivenia.app.ui.newlogin.LoginSignupBottomSheetFragment
import com.mivenia.app.ui.share.ShareDetailNewActivity
import com.mivenia.app.utils.CacheUtil
import com.mivenia.app.utils.DateUtils
import com.mivenia.app.utils.GridSpacingItemDecoration
import com.mivenia.app.utils.config.POINTS_MALL_GAME_URL
import com.mivenia.app.utils.config.POINTS_MALL_URL
import com.mivenia.app.viewmodel.AppConfigModel
import com.mivenia.app.viewmodel.MessageViewModel
import com.sylatro.library.base.activity.BaseVMActivity
import com.sylatro.library.ext.toJson
import com.sylatro.library.util.ActivityManagers
import com.sylatro.library.util.LogUtil
import com.sylatro.library.util.MMKVUtil
import io.noties.markwon.Markwon
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import obfuse.NPStringFog

class NoticeActivity : BaseVMActivity<MessageViewModel, ActivityNoticeBinding>() {


    /**
     * Categories read from the cache; stays null until the setView coroutine runs, and the click
     * handlers change these objects in place rather than copying them.
     */
    private var noticeDataList: List<NoticeData>? = null


    private var topAdapter: AnnounceTopAdapter? = null
    private var navAdapter: AnnounceNavAdapter? = null
    private var markwon: Markwon? = null
    private lateinit var topRecyclerView: RecyclerView
    private lateinit var navRecyclerView: RecyclerView

    /**
     * Action of the notice currently shown; showNoticeContent sets it and the tvExtend click reads
     * it.
     */
    private var extend: ExtendVO? = null

    /**
     * The same list instance is handed to navAdapter, so its contents are cleared and refilled
     * rather than replaced, and the adapter always sees the current category's notices.
     */
    private val notices = mutableListOf<Notice>()


    override fun setView() {
        super.setView()

        lifecycleScope.launch {
            noticeDataList = CacheUtil.getNoticeList()
            // A null cache leaves the layout untouched, with no adapters attached.
            if (noticeDataList == null) {
                return@launch
            }
            // An empty category list hides both lists and the content area and shows only the
            // title text.
            if ((noticeDataList as ArrayList<*>).isEmpty()) {
                mBinding.rvTop.visibility = View.GONE
                mBinding.rvNav.visibility = View.GONE
                mBinding.titleTv.text = NPStringFog.decode("")
                mBinding.titleTv.visibility = View.VISIBLE
                mBinding.mainCl.visibility = View.GONE
                return@launch
            }
            // A notice gets a dot when its update_time is today, and a category gets one if any of
            // its notices has one; for example, a category with three notices, one updated today,
            // shows a dot.
            for (it in noticeDataList!!) {
                for (notice in it.notices) {
                    notice.hasRedDot = DateUtils.isUpdateTimeToday(notice.update_time)
                }
                it.hasRedDot = it.notices.any { notice -> notice.hasRedDot }
            }
            topAdapter = AnnounceTopAdapter(noticeDataList!!.toMutableList())
            navAdapter =
                AnnounceNavAdapter(notices)
            markwon = Markwon.create(this@NoticeActivity)

            mBinding.rvTop.apply {
                // One column per category keeps all tabs in a single row, so four categories give
                // four columns.
                layoutManager = GridLayoutManager(this@NoticeActivity, noticeDataList!!.size)
            }

            mBinding.rvNav.apply {
                layoutManager = LinearLayoutManager(this@NoticeActivity)
            }
            // The listener reads the extend field at click time, so it follows whichever notice is
            // currently shown.
            mBinding.tvExtend.setOnDebouncedClickListener {
                extend?.let {
                    handleExtend(it)
                }
            }

            // 初始化选中第一个分类和第一个通知
            selectFirstTabAndRefresh()

            // 设置适配器
            topRecyclerView.adapter = topAdapter
            navRecyclerView.adapter = navAdapter

            //=============================================================================
            // ! 顶部绑定 Item 点击事件
            //=============================================================================


            topAdapter?.setOnItemClickListener { _, _, position ->
                onTopTabClicked(noticeDataList!!, position)
            }

            //=============================================================================
            // ! 左侧绑定 Item 点击事件
            //=============================================================================
            // 左列 Item 点击事件
            navAdapter?.setOnItemClickListener { _, _, position ->
                onNavItemClicked(noticeDataList!!, position)
            }

        }
    }

    private fun showLoginSheet() {
        val tag = NPStringFog.decode("")
        val bottomSheetDialogFragment: LoginSignupBottomSheetFragment =
            LoginSignupBottomSheetFragment.newLoginSignupBottomSheetFragment(tag)
        // The dismiss listener calls onResume directly once the login sheet closes.
        bottomSheetDialogFragment.setOnDismissListener { dialog -> onResume() }
        bottomSheetDialogFragment.show(supportFragmentManager, tag)

    }

    /**
     * Dispatches on page_type: one value starts an Intent built from an action string and
     * page_path parsed as a Uri, another routes by page_path to in-app screens, and any other
     * value is only logged. Several routes require login and show the login sheet otherwise.
     */
    private fun handleExtend(extend: ExtendVO) {
        Log.d(NPStringFog.decode(""), extend.toJson())
        if (extend.page_type == NPStringFog.decode("")) {
            this.startActivity(Intent(NPStringFog.decode(""), Uri.parse(extend.page_path)))
        } else if (extend.page_type == NPStringFog.decode("")) {
            when (extend.page_path) {
                NPStringFog.decode("") -> {
                    ShareDetailNewActivity.startActivity(this@NoticeActivity)
                }

                NPStringFog.decode("") -> {
                    // Clears the activity stack except MainActivity2, then posts 1 to the shared
                    // changeMainFragmentData event.
                    ActivityManagers.getInstance().removeElseSelf(MainActivity2::class.java)
                    App.Companion.eventViewModelInstance.changeMainFragmentData.postValue(
                        (1)
                    )
                }

                NPStringFog.decode("") -> {
                    if (MMKVUtil.isLogin()) {
                        IntegralTaskActivity.start(this)
                    } else {
                        showLoginSheet()

                    }

                }

                NPStringFog.decode("") -> {
                    if (MMKVUtil.isLogin()) {
                        Router.openIntegralGoodsWeb(
                            this@NoticeActivity,
                            extend.page_name,
                            POINTS_MALL_URL,
                        )
                    } else {
                        showLoginSheet()

                    }

                }


                NPStringFog.decode("") -> {
                    if (MMKVUtil.isLogin()) {
                        Router.openIntegralGoodsWeb(
                            this@NoticeActivity,
                            extend.page_name,
                            POINTS_MALL_GAME_URL,
                        )
                    } else {
                        showLoginSheet()

                    }

                }

                //专题
                NPStringFog.decode("") -> {

                    // Reads the topic id from the activity's extend field rather than the
                    // parameter; the tvExtend click passes that same field, so both hold the same
                    // value on that path.
                    this.extend?.parameters?.topic_id?.let {
                        FeaturesDetailActivity.start(
                            this,
                            it,
                        )
                    }
                }

                NPStringFog.decode("") -> {

                    Router.gotoMoviePage(
                        this@NoticeActivity, mutableMapOf(
                            NPStringFog.decode("") to extend.parameters.video_id
                        )
                    )

                }

            }
        } else {
            LogUtil.d(NPStringFog.decode("") + extend.page_path)
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun selectFirstTabAndRefresh() {
        // Marks the first category and the first notice of every category as selected and clears
        // all other flags, then copies the first category's notices into the nav list. The content
        // and the adapters are refreshed only when that category has notices.
        CoroutineScope(Dispatchers.Main).launch {
            noticeDataList?.apply {
                if (isNotEmpty()) {

                    forEachIndexed { index, data ->
                        data.isSelected = index == 0
                        data.notices.forEachIndexed { index2, notice ->
                            notice.isSelected = index2 == 0
                        }

                    }
                    notices.clear()
                    notices.addAll(get(0).notices)
                    if (notices.isNotEmpty()) {
                        showNoticeContent(notices[0])
                        try {
                            topAdapter?.notifyDataSetChanged()
                            navAdapter?.notifyDataSetChanged()
                        } catch (e: java.lang.Exception) {
                            LogUtil.d(NPStringFog.decode("") + e.message)
                        }
                    }
                }
            }
        }

    }

    /**
     * A null notice clears the Markdown view and hides the action button.
     */
    private fun showNoticeContent(data: Notice?) {
        data?.let {
            markwon?.setMarkdown(mBinding.tvContent, it.content)

            //check extend
            extend = it.extend
            // The button is hidden for one specific page_type and otherwise shows page_name as its
            // label.
            mBinding.tvExtend.visibility =
                if (it.extend?.page_type == NPStringFog.decode("")) View.GONE else View.VISIBLE
            mBinding.tvExtend.text = it.extend?.page_name

        } ?: run {
            markwon?.setMarkdown(mBinding.tvContent, NPStringFog.decode(""))
            mBinding.tvExtend.visibility = View.GONE
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun onNavItemClicked(tabs: List<NoticeData>, position: Int) {
        // A click on the already selected notice does nothing.
        if (tabs.isEmpty() || notices[position].isSelected) return

        // The old selection is captured before the flags change, so both the old row and the new
        // row can be redrawn below.
        val index = notices.indexOfFirst { it.isSelected }

        // 点击某个子项，更新它的选中状态
        notices.forEachIndexed { i, item ->
            item.isSelected = i == position
        }

        notices[position].hasRedDot = false

        // The owning category is found by category_id and its dot is recomputed; a category whose
        // only dotted notice was this one loses its dot.
        val item =
            tabs.firstOrNull { it.id == notices[position].category_id }
        item?.let {
            it.hasRedDot = it.notices.any { it.hasRedDot }
        }
        // Writes the whole category list, including dot and selection flags, back to the cache as
        // JSON.
        CacheUtil.setNoticeList(tabs.toJson())
        showNoticeContent(notices[position])

        navAdapter?.notifyItemChanged(index) // 通知“旧项”刷新
        navAdapter?.notifyItemChanged(position) // 通知“新项”刷新

    }


    @SuppressLint("NotifyDataSetChanged")
    private fun onTopTabClicked(tabs: List<NoticeData>, position: Int) {
        // The previous tab index is captured before the flags change so the old tab and the new
        // tab can be redrawn.
        val selectedIndex = tabs.indexOfFirst { it.isSelected }

        if (selectedIndex == position) return

        tabs.forEachIndexed { index, tab ->
            tab.isSelected = index == position
        }


        notices.clear()
        if (tabs[position].notices.isNotEmpty()) {
            notices.addAll(tabs[position].notices)
        }
        // Flags persist on the Notice objects, so returning to a tab shows the notice last
        // selected there, and only falls back to its first notice when none is flagged.
        showNoticeContent(notices.firstOrNull { it.isSelected } ?: notices.firstOrNull())


        topAdapter?.notifyItemChanged(selectedIndex)
        topAdapter?.notifyItemChanged(position)
        // The whole nav list is redrawn because all of its contents were replaced.
        navAdapter?.notifyDataSetChanged()

    }


    companion object {
        /**
         * A null context starts nothing.
         */
        fun startActivity(context: Context?) {

            context?.startActivity(Intent(context, NoticeActivity::class.java))
        }
    }

    private lateinit var adsAdapter: AdsAdapter

    override fun setListener() {
        super.setListener()
        if (AppConfigModel.isAdvertInitSuccess()) {
            // Each notice_up entry becomes an AdsBean, with the image as content, the url as
            // req_content and remarks as name.
            if (AppConfigModel.advertData.notice_up.isNotEmpty()) {
                lifecycleScope.launch {
                    val list = ArrayList<AdsBean>()
                    for (i in AppConfigModel.advertData.notice_up.indices) {
                        val element = AppConfigModel.advertData.notice_up[i]
                        val item = AdsBean()
                        item.content = element.data.image
                        item.req_content = element.data.url
                        item.name = element.remarks
                        list.add(item)
                    }
                    adsAdapter = AdsAdapter(list)
                    val itemDecoration =
                        GridSpacingItemDecoration(5, 5, 15, false)
                    mBinding.adImagesRV.addItemDecoration(itemDecoration)
                    mBinding.adImagesRV.layoutManager = GridLayoutManager(this@NoticeActivity, 5)
                    mBinding.adImagesRV.adapter = adsAdapter
                    adsAdapter.notifyDataSetChanged()
                    // Tapping an ad opens its req_content in the browser, looked up by position in
                    // the same list given to the adapter.
                    adsAdapter.setOnItemClickListener { _, _, j ->
                        Router.openBrowser(
                            this@NoticeActivity,
                            list[j].req_content
                        )

                    }
                    mBinding.adImagesRV.visibility = View.VISIBLE
                }
            }
        }


        mBinding.backImg.setOnClickListener {
            finish()
        }
    }


    /**
     * Assigns the lateinit RecyclerView fields that setView later reads.
     */
    override fun getRootLayout(): View {
        mBinding = ActivityNoticeBinding.inflate(layoutInflater)
        topRecyclerView = mBinding.rvTop
        navRecyclerView = mBinding.rvNav

        return mBinding.root
    }

    override fun createObserver() {
        super.createObserver()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Hides the base title bar, since this layout has its own back button wired in
        // setListener.
        mRootView.hideTitleBar()

    }


}
