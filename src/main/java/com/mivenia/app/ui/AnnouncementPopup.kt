/*
 * Shows a full-screen popup of cached announcements grouped into categories. It has a top row of
 * category tabs, a list of the selected category's notices, and the selected notice's markdown
 * body with an optional action link. On construction it reads the cached list and inflates the
 * layout. A lifecycle coroutine then computes red-dot flags off the main thread, builds the
 * adapters and selects the first tab and notice. Selection lives in isSelected flags on the cached
 * model objects, and navNotices is the one list the nav adapter shows, refilled in place on each
 * tab change.
 */
package com.mivenia.app.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.PopupWindow
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mivenia.app.App
import com.mivenia.app.adapter.AnnounceNavAdapter
import com.mivenia.app.adapter.AnnounceTopAdapter
import com.mivenia.app.databinding.FragmentAnnounceDialogBinding
import com.mivenia.app.ext.setOnDebouncedClickListener
import com.mivenia.app.model.ExtendVO
import com.mivenia.app.model.Notice
import com.mivenia.app.model.NoticeData
import com.mivenia.app.router.Router
import com.mivenia.app.ui.integralgoods.IntegralTaskActivity
import com.mivenia.app.ui.login.LoginActivity
import com.mivenia.app.ui.share.ShareDetailNewActivity
import com.mivenia.app.utils.CacheUtil
import com.mivenia.app.utils.DateUtils
import com.mivenia.app.utils.config.POINTS_MALL_GAME_URL
import com.sylatro.library.ext.appContext
import com.sylatro.library.ext.toJson
import com.sylatro.library.util.ActivityManagers
import com.sylatro.library.util.LogUtil
import com.sylatro.library.util.MMKVUtil
import io.noties.markwon.Markwon
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.toList
import obfuse.NPStringFog

/**
 * 通告弹框
 */
class AnnouncementPopup(context: Activity, private val lifecycleOwner: LifecycleOwner) : PopupWindow(context) {

    /**
     * Stays null when the cache returns nothing; the setup coroutine then returns early, so the
     * inflated layout shows with no adapters or listeners.
     */
    private var noticeList: List<NoticeData>? = null // 总通告

    /**
     * These views are assigned only inside the coroutine in initView, so reading them earlier (for
     * example through showNotice) throws UninitializedPropertyAccessException.
     */
    private lateinit var topRecycler: RecyclerView
    private lateinit var navRecycler: RecyclerView
    private lateinit var closeButton: ImageButton
    private lateinit var extendText: TextView
    private lateinit var contentText: TextView

    private val activity = context
    /**
     * Action of the notice last shown by showNotice, read when the action link is clicked.
     */
    private var extend: ExtendVO? = null
    private var topAdapter: AnnounceTopAdapter? = null
    private var navAdapter: AnnounceNavAdapter? = null
    /**
     * This same instance is handed to AnnounceNavAdapter, so it is only cleared and refilled,
     * never reassigned, for the adapter to see the changes.
     */
    private val navNotices = ArrayList<Notice>() // 导航栏
    private var markwon: Markwon? = null

    private var binding: FragmentAnnounceDialogBinding? = null

    /**
     * loadNoticeList must run first because the coroutine started in initView reads noticeList.
     */
    init {
        loadNoticeList()
        initView()
    }

    /**
     * Branches on page_type: one value opens page_path as a URI through an implicit intent,
     * another picks an in-app screen by page_path, and any other value is only logged. The two
     * targets that need a session send logged-out users to LoginActivity instead.
     */
    private fun handleExtend(it: ExtendVO) {
        if (it.page_type == NPStringFog.decode("")) {
            activity.startActivity(Intent(NPStringFog.decode(""), Uri.parse(it.page_path)))
        } else if (it.page_type == NPStringFog.decode("")) {
            when (it.page_path) {
                NPStringFog.decode("") -> ShareDetailNewActivity.startActivity(activity)
                // Passes the notice's video_id as the single entry of the parameter map.
                NPStringFog.decode("") -> Router.gotoMoviePage(
                    activity,
                    mutableMapOf(NPStringFog.decode("") to it.parameters.video_id)
                )
                NPStringFog.decode("") -> {
                    // 关闭其他页面，仅保留主页
                    ActivityManagers.getInstance().removeElseSelf(MainActivity2::class.java)
                    // 主页切换到下标为1的页面
                    App.eventViewModelInstance.changeMainFragmentData.postValue(1)
                }

                // A matched path that starts nothing; the click handler still dismisses the popup.
                NPStringFog.decode("") -> {
                }

                NPStringFog.decode("") -> if (MMKVUtil.isLogin()) {
                    Router.openIntegralGoodsWeb(activity, NPStringFog.decode(""), POINTS_MALL_GAME_URL)
                } else {
                    LoginActivity.startActivity(activity)
                }

                NPStringFog.decode("") -> if (MMKVUtil.isLogin()) {
                    IntegralTaskActivity.start(activity.applicationContext)
                } else {
                    LoginActivity.startActivity(activity)
                }
            }
        } else {
            LogUtil.d(NPStringFog.decode("") + it.page_path)
        }
    }

    /**
     * 加载通告数据
     */
    private fun loadNoticeList() {
        // 设置数据
        noticeList = CacheUtil.getNoticeList()
    }

    /**
     * 初始化视图
     */
    private fun initView() {
        // Inflated without a parent and set as contentView right away, so the popup has its layout
        // before the coroutine fills it.
        binding = FragmentAnnounceDialogBinding.inflate(LayoutInflater.from(activity))
        contentView = binding!!.root

        // Full width and height plus focusable lets the popup cover the screen and take input
        // ahead of the activity.
        height = ViewGroup.LayoutParams.MATCH_PARENT
        width = ViewGroup.LayoutParams.MATCH_PARENT
        isFocusable = true

        // 是否允许点击外部隐藏
        isOutsideTouchable = false
        // 不裁剪到屏幕范围内
        isClippingEnabled = false

        // lifecycleScope cancels this work when the owner is destroyed; the block runs on the main
        // thread and only the map step moves to Default through flowOn.
        lifecycleOwner.lifecycleScope.launch {
            // 没有通告数据时不处理
            val data = noticeList ?: return@launch

            // 在 Flow 内部对数据进行操作（放到 Default 线程）
            val processedArray = data.asFlow().map { notice ->
                // 检查并标记每个通告的子notices是否更新
                notice.notices.forEach { data ->
                    data.hasRedDot = DateUtils.isUpdateTimeToday(data.update_time)
                }
                // 汇总父项的红点状态
                notice.hasRedDot = notice.notices.any { item -> item.hasRedDot }
                // The same objects are returned after mutation, so processedArray holds the
                // instances in noticeList. For example, a category whose notices were updated
                // today and yesterday gets child flags true and false and parent flag true.
                notice
            }.flowOn(Dispatchers.Default).toList()

            // 设置适配器
            topAdapter = AnnounceTopAdapter(processedArray.toMutableList())
            // Starts on the empty navNotices; resetToDefault fills it.
            navAdapter = AnnounceNavAdapter(navNotices)

            markwon = Markwon.create(appContext)

            // 初始化控件
            topRecycler = binding!!.rvTop
            navRecycler = binding!!.rvNav
            closeButton = binding!!.btnClose
            extendText = binding!!.tvExtend
            contentText = binding!!.tvContent

            // 修改布局管理器
            topRecycler.layoutManager = GridLayoutManager(activity, processedArray.size.coerceAtLeast(1))
            // The grid above gives each category one column so all tabs share a single row;
            // coerceAtLeast(1) keeps the span valid for an empty list, since GridLayoutManager
            // rejects a span count below 1.
            navRecycler.layoutManager = LinearLayoutManager(activity)

            // Clearing navNotices before dismissing leaves the nav list empty.
            closeButton.setOnDebouncedClickListener {
                navNotices.clear()
                dismiss()
            }

            // The action runs only when the shown notice has one, but the popup is dismissed
            // either way.
            extendText.setOnDebouncedClickListener {
                extend?.let { handleExtend(it) }
                dismiss()
            }

            // Marks the first tab and its first notice as selected, loads that tab's notices and
            // shows the first one.
            resetToDefault()

            topRecycler.adapter = topAdapter
            navRecycler.adapter = navAdapter

            // 注册顶部tab类别点击事件
            topAdapter?.setOnItemClickListener { _, _, position ->
                selectTopTab(processedArray, position)
            }

            // 注册导航项点击事件
            navAdapter?.setOnItemClickListener { _, _, position ->
                selectNavItem(processedArray, position)
            }
        }
    }


    /**
     * 重置为默认选项
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun resetToDefault() {
        // Flags are set on noticeList objects, which the top adapter also holds, so the later
        // notifyDataSetChanged shows the new selection.
        lifecycleOwner.lifecycleScope.launch {
            val data = noticeList ?: return@launch

            if (data.isNotEmpty()) {
                data.forEachIndexed { index, noticeData ->
                    noticeData.isSelected = index == 0  // 默认选中第一个Tab
                    noticeData.notices.forEachIndexed { childIndex, notice ->
                        notice.isSelected = childIndex == 0  // 默认选中第一个Notice
                    }
                }

                // 默认下标为0
                navNotices.clear()
                navNotices.addAll(data[0].notices)

                // 显示第一个通知
                if (navNotices.isNotEmpty()) {
                    val firstNotice = navNotices[0]
                    // 在主线程更新UI
                    withContext(Dispatchers.Main) {
                        // Runs only when the first category has at least one notice; otherwise
                        // contentText keeps its layout default.
                        showNotice(firstNotice)

                        // 刷新适配器
                        topAdapter?.notifyDataSetChanged()
                        navAdapter?.notifyDataSetChanged()
                    }
                }
            }
        }
    }


    /**
     * Renders the notice markdown and keeps its action in extend. The link is hidden when
     * page_type equals one constant and otherwise shows page_name. A null notice renders a fixed
     * string and hides the link.
     */
    private fun showNotice(data: Notice?) {
        if (data != null) {
            markwon?.setMarkdown(contentText, data.content)
            extend = data.extend
            extendText.visibility = if (data.extend?.page_type == NPStringFog.decode("")) View.GONE else View.VISIBLE
            extendText.text = data.extend?.page_name
        } else {
            markwon?.setMarkdown(contentText, NPStringFog.decode(""))
            extendText.visibility = View.GONE
        }
    }

    /**
     * 选择导航栏项
     *
     * @param tabs 通知列表
     * @param position 位置
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun selectNavItem(tabs: List<NoticeData>, position: Int) {
        // Tapping the selected row does nothing. Otherwise the selection moves to position and
        // that notice's red dot clears. The category whose id equals the notice's category_id then
        // recomputes its own dot: with two dotted notices, the first tap keeps the category dotted
        // and the second clears it. The whole tab list is written back to the cache as JSON so
        // read state persists, then the notice is shown.
        if (tabs.isEmpty()) return
        // 如果当前位置的已经是选中状态的，则不执行操作
        if (navNotices[position].isSelected) return
        // 以前选中
        val oldPosition = navNotices.indexOfFirst { notice -> notice.isSelected }
        // 设置当前position为选中状态
        navNotices.forEachIndexed { i, notice -> notice.isSelected = i == position }

        // 将红点状态设置为false
        navNotices[position].hasRedDot = false

        // 找到该通知所属的分类
        val data = tabs.firstOrNull { notice -> notice.id == navNotices[position].category_id }
        // 更新该分类的红点状态
        data?.let { tab -> tab.hasRedDot = tab.notices.any { it2 -> it2.hasRedDot } }

        // 点击导航之后更新缓存
        CacheUtil.setNoticeList(tabs.toJson())

        // 显示选中的通知
        showNotice(navNotices[position])
        // 刷新导航栏适配器
        navAdapter?.notifyItemChanged(oldPosition)
        // Only the old and new rows are redrawn, since only their flags changed.
        navAdapter?.notifyItemChanged(position)
    }

    /**
     * 选择顶部标签项
     *
     * @param tabs     标签列表
     * @param position 位置
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun selectTopTab(tabs: List<NoticeData>, position: Int) {
        // 以前选中
        val old = tabs.indexOfFirst { notice -> notice.isSelected }
        // Tapping the current tab is ignored; old is -1 when no tab is flagged.
        if (old == position) return
        // 设置当前position为选中状态
        tabs.forEachIndexed { i, notice -> notice.isSelected = i == position }

        navNotices.clear()
        val selectedTab = tabs[position]
        var selectedNotice: Notice? = null
        if (selectedTab.notices.isNotEmpty()) {
            navNotices.addAll(selectedTab.notices)
            // Reopens the notice last selected in that tab, because flags persist on the models,
            // else its first notice. An empty tab leaves null and showNotice clears the body.
            selectedNotice = navNotices.firstOrNull { notice -> notice.isSelected } ?: navNotices.first()
        }
        // 显示选中的通知
        showNotice(selectedNotice)
        // 刷新标签适配器
        topAdapter?.notifyItemChanged(old)
        // Only the two tab rows whose flags changed are redrawn, while the nav list is fully
        // refreshed because its contents were replaced.
        topAdapter?.notifyItemChanged(position)
        // 刷新导航栏适配器
        navAdapter?.notifyDataSetChanged()
    }

}
