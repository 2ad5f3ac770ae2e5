/*
 * Shows a points screen with three pages (point details, point tasks, invite list), each paired
 * with a card page in a second ViewPager. initData fills both pagers in the same order.
 * setListener wires the three tab views and both pagers so that a click, swipe or selection in one
 * moves the other to the same index, and updateTabState repaints the tabs for that index. The
 * top-right text opens the points mall web page for a logged-in user and otherwise shows the login
 * bottom sheet.
 */
package com.mivenia.app.ui.point

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.mivenia.app.R
import com.mivenia.app.adapter.FragmentAdapter
import com.mivenia.app.databinding.ActivityPointInviteListNewBinding
import com.mivenia.app.router.Router
import com.mivenia.app.ui.newlogin.LoginSignupBottomSheetFragment
import com.mivenia.app.utils.config.POINTS_MALL_URL
import com.mivenia.app.viewmodel.UserViewModel
import com.gyf.immersionbar.ImmersionBar
import com.hpplay.glide.Glide
import com.sylatro.library.base.activity.BaseVMActivity
import com.sylatro.library.util.MMKVUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import obfuse.NPStringFog

/**
 * Uses mBinding and mViewModel from the base class. Its own state is the two fragment lists, their
 * adapters and the invite flag.
 */
class InvitePointDetailActivity :
    BaseVMActivity<UserViewModel, ActivityPointInviteListNewBinding>() {
    /**
     * All six fragments are built when the activity object is constructed, and the pagers reuse
     * these same instances for its whole life.
     */
    val integralTaskFragment = IntegralTaskFragment.newFragment()
    val pointDetailsFragment = PointDetailsFragment.newFragment()
    val invitationListFragment = InvitationListFragment.newFragment()
    val integralTaskCardFragment = IntegralTaskCardFragment.newFragment()
    /**
     * A second instance of the task card type, so the card pager has a page at index 1 to match
     * the task page at index 1 of the main pager.
     */
    val integralTaskCardFragment1 = IntegralTaskCardFragment.newFragment()
    val inviteDetailsCardFragment = InviteDetailsCardFragment.newFragment()

    companion object {
        // A null context makes this do nothing. No extras are put on the intent.
        fun startActivity(context: Context?) {
            context?.startActivity(Intent(context, InvitePointDetailActivity::class.java))
        }
    }
    private fun showLoginSheet() {
        // The same tag is handed to the sheet factory and used as the fragment manager tag in
        // show.
        val tag = NPStringFog.decode("")
        val bottomSheet = LoginSignupBottomSheetFragment.newLoginSignupBottomSheetFragment(tag)
        // Each dismissal of the sheet, whatever its outcome, is passed on to
        // onLoginSheetDismissed.
        bottomSheet.setOnDismissListener {
            onLoginSheetDismissed(it)
        }
        bottomSheet.show(supportFragmentManager, tag)
    }
    private fun onLoginSheetDismissed(it: DialogInterface) {

    }
    lateinit var commonNavigator: CommonNavigator
    private val pageFragments: MutableList<Fragment> = mutableListOf()
    private var pointDetailAdapter: FragmentAdapter? = null
    private val cardFragments: MutableList<Fragment> = mutableListOf()
    private var cardAdapter: FragmentAdapter? = null
    /**
     * Set true when the invite page is shown and false when the task page is shown. The point
     * details page leaves it unchanged, and it is only read for logging.
     */
    private var inviteSelected = false

    // 根据位置更新标签的选中状态
    private fun updateTabState(position: Int) {
        val logTag = NPStringFog.decode("")
        val activeColor = ContextCompat.getColor(this, R.color.tab_text_selected)
        val inactiveColor = ContextCompat.getColor(this, R.color.tab_text)
        // The index-to-tab mapping is crossed: page 0 (point details) lights the second tab, page
        // 1 (tasks) lights the first tab, and any other index lights the invite tab. Each branch
        // sets all three icons, text colours and underlines, so the result does not depend on the
        // previous state.
        when (position) {
            0 -> {
                // 选中 "积分明细"
                mBinding.firstTab.background = null
                mBinding.firstLine.visibility = View.INVISIBLE
                mBinding.secondLine.visibility = View.VISIBLE
                mBinding.inviteLine.visibility = View.INVISIBLE
                mBinding.firstIcon.setImageResource(R.drawable.gameinactive)
                mBinding.firstTxt.setTextColor(inactiveColor)
                mBinding.secondIcon.setImageResource(R.drawable.historyactive)
                mBinding.secondTxt.setTextColor(activeColor)
                mBinding.llInvite.background = null
                mBinding.ivInvite.setImageResource(R.drawable.ic_invitation_unselected)
                mBinding.tvInvite.setTextColor(inactiveColor)
                Log.e(logTag, NPStringFog.decode("") + inviteSelected)
            }
            1 -> {
                // 选中 "积分任务"
                inviteSelected = false
                mBinding.firstLine.visibility = View.VISIBLE
                mBinding.secondLine.visibility = View.INVISIBLE
                mBinding.inviteLine.visibility = View.INVISIBLE
                mBinding.firstIcon.setImageResource(R.drawable.gameactive)
                mBinding.firstTxt.setTextColor(activeColor)
                mBinding.secondTab.background = null
                mBinding.secondIcon.setImageResource(R.drawable.historyinactive)
                mBinding.secondTxt.setTextColor(inactiveColor)
                mBinding.llInvite.background = null
                mBinding.ivInvite.setImageResource(R.drawable.ic_invitation_unselected)
                mBinding.tvInvite.setTextColor(inactiveColor)
                Log.e(logTag, NPStringFog.decode("") + inviteSelected)

            }
            else -> {
                inviteSelected = true
                // The invite count is requested again every time the invite page is selected,
                // whether by click or by swipe.
                mViewModel.requestInviteDetailsFlowCount()
                // 选中 "邀请"
                mBinding.firstTab.background = null
                mBinding.firstIcon.setImageResource(R.drawable.gameinactive)
                mBinding.firstTxt.setTextColor(inactiveColor)
                mBinding.secondTab.background = null
                mBinding.secondIcon.setImageResource(R.drawable.historyinactive)
                mBinding.secondTxt.setTextColor(inactiveColor)
                mBinding.firstLine.visibility = View.INVISIBLE
                mBinding.secondLine.visibility = View.INVISIBLE
                mBinding.inviteLine.visibility = View.VISIBLE
                mBinding.ivInvite.setImageResource(R.drawable.ic_invitation)
                mBinding.tvInvite.setTextColor(activeColor)

            }
        }
    }

    @SuppressLint("")
    override fun createObserver() {
        super.createObserver()
    }

    override fun getRootLayout(): View {
        // mBinding is assigned here, so this must run before initData, setListener or the Glide
        // call in onCreate touch the binding.
        mBinding = ActivityPointInviteListNewBinding.inflate(layoutInflater)
        return mBinding.root
    }

    override fun initData() {
        super.initData()
        mBinding.rlTitle.visibility = View.VISIBLE
        // 初始化 ViewPager 和 Fragment
        pageFragments.add(pointDetailsFragment)
        pageFragments.add(integralTaskFragment)
        pageFragments.add(invitationListFragment)
        pointDetailAdapter =
                FragmentAdapter(supportFragmentManager, pageFragments)

        // A limit of 3 is at least pageCount - 1, so none of the three pages is destroyed when it
        // goes off screen.
        mBinding.viewPager.offscreenPageLimit = 3
        mBinding.viewPager.adapter = pointDetailAdapter  // 设置适配器
        mBinding.viewPager.currentItem = 0  // 默认显示第一个 tab


        // 初始化 cardViewPager 和 Fragment
        cardFragments.add(integralTaskCardFragment)
        // The card list mirrors the page list index for index, because the listeners copy each
        // pager's position to the other pager.
        cardFragments.add(integralTaskCardFragment1)
        cardFragments.add(inviteDetailsCardFragment)
        cardAdapter =
                FragmentAdapter(supportFragmentManager, cardFragments)

        mBinding.cardViewPager.offscreenPageLimit = 3
        mBinding.cardViewPager.adapter = cardAdapter  // 设置适配器
        mBinding.cardViewPager.currentItem = 0  // 默认显示第一个 tab

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The base title bar is hidden because initData shows the layout's own rlTitle instead.
        mRootView.hideTitleBar()
        val immersionBar = ImmersionBar.with(this)
        immersionBar.statusBarColor(R.color.transparent) // 设置状态栏颜色，这里是透明色
            .init() // 初始化设置

        // Loads the animated drawable as a GIF into the gift view.
        Glide.with(this)
            .load(R.drawable.lighting)
            .asGif()
            .into( mBinding.gift)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun setListener() {
        super.setListener()
        mBinding.rlBack.setOnClickListener {
            finish()
        }
        // TAB 点击切换监听
        mBinding.firstTab.setOnClickListener {
            // The first tab maps to index 1 (tasks), not 0, matching the crossed mapping in
            // updateTabState.
            updateTabState(1)
            mBinding.viewPager.currentItem = 1  // 代码切换到第二个 tab
            mBinding.cardViewPager.currentItem = 1  // 代码切换到第二个 tab
        }

        mBinding.secondTab.setOnClickListener {
            updateTabState(0)
            mBinding.viewPager.currentItem = 0  // 代码切换到第一个 tab
            mBinding.cardViewPager.currentItem = 0  // 代码切换到第一个 tab
        }
        //第三个邀请
        mBinding.llInvite.setOnClickListener {
            updateTabState(2)
            mBinding.viewPager.currentItem = 2  // 代码切换到第三个 tab
            mBinding.cardViewPager.currentItem = 2  // 代码切换到第三个 tab
        }
        // 监听 ViewPager 滑动事件
        mBinding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // 同步卡片 ViewPager 的滚动位置
                mBinding.cardViewPager.scrollTo(mBinding.viewPager.scrollX, 0)
            }

            override fun onPageSelected(position: Int) {
                // 这里会在用户切换页面时自动高亮对应的 tab

                updateTabState(position)
                mBinding.cardViewPager.currentItem = position

            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })

        // 监听 Card ViewPager 滑动事件
        mBinding.cardViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // Mirror of the main pager's handler: the main pager follows the card pager's
                // pixel offset.
                mBinding.viewPager.scrollTo(mBinding.cardViewPager.scrollX, 0)
            }

            override fun onPageSelected(position: Int) {
                // 这里会在用户切换页面时自动高亮对应的 tab

                updateTabState(position)
                // A swipe on the cards moves the main pager too, keeping both lists on the same
                // index.
                mBinding.viewPager.currentItem = position

            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        mBinding.rightText.setOnClickListener {
            // Login is checked on every click, so once the user logs in through the sheet the next
            // click opens the mall.
            if (MMKVUtil.isLogin()) {
                // refresh = true is passed along with the points mall URL, so the page opens with
                // that option each time.
                Router.openIntegralGoodsWeb(
                    this@InvitePointDetailActivity, NPStringFog.decode(""), url = POINTS_MALL_URL, refresh = true
                )

            }else{
                showLoginSheet()
            }
        }
    }

}
