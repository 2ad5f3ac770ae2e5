/*
 * Shows a titled screen with a back button and, once the app config has loaded, a ViewPager2 of
 * post-status fragments with a MagicIndicator tab strip above it. getRootLayout inflates the
 * binding and caches the pager. initData then builds the adapter and navigator through
 * setupViewPagerAndTabs. Pager and tabs stay in step both ways: a title click sets the pager's
 * current item, and a page-change callback passes scroll and selection events back to the
 * indicator. The size of tabTitles sets both the page count and the tab count, so the two always
 * match.
 */
package com.mivenia.app.ui.social

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.view.animation.AccelerateInterpolator
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.mivenia.app.R
import com.mivenia.app.databinding.SocialPostStatusLayoutBinding
import com.mivenia.app.viewmodel.AppConfigModel
import com.gyf.immersionbar.ImmersionBar
import com.sylatro.library.base.activity.BaseVMActivity
import com.sylatro.library.base.viewmodel.BaseViewModel
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView
import obfuse.NPStringFog

class SocialPostStatusActivity : BaseVMActivity<BaseViewModel, SocialPostStatusLayoutBinding>() {

    /**
     * Cached from the binding in getRootLayout. It is lateinit, so it must not be read before the
     * layout is inflated.
     */
    private lateinit var viewPager : ViewPager2


    override fun getRootLayout(): View {
        mBinding = SocialPostStatusLayoutBinding.inflate(layoutInflater)
        viewPager = mBinding.viewPager
        return mBinding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Makes the status bar transparent through ImmersionBar, after the base class has finished
        // its own onCreate.
        ImmersionBar.with(this)
            .statusBarColor(R.color.transparent)
            .init()
    }

    /**
     * Single source of the tab count: getItemCount, getCount and offscreenPageLimit all read its
     * size, so adding an entry adds a page and a tab together.
     */
    private val tabTitles = listOf(
        NPStringFog.decode(""),
        NPStringFog.decode(""),
        ""
    )

    /**
     * Declared inner so it can read tabTitles from the enclosing activity.
     */
    private inner class SocialFragmentStateAdapter(
        activity: BaseVMActivity<*, *>
    ) : FragmentStateAdapter(activity) {
        override fun getItemCount(): Int = tabTitles.size
        // Each position gets a new SocialPostStatusFragment built with the same arguments, so the
        // position does not change what is created.
        override fun createFragment(position: Int): Fragment {
            return SocialPostStatusFragment.newInstance(
                "",
                NPStringFog.decode("")
            )
        }
    }


    /**
     * Set only in setupViewPagerAndTabs. If config init has not succeeded it stays uninitialized,
     * and any read would throw.
     */
    private lateinit var adapter: SocialFragmentStateAdapter

    private fun setupViewPagerAndTabs() {
        adapter = SocialFragmentStateAdapter(this)
        viewPager.adapter = adapter


        val commonNavigator = CommonNavigator(this)
        // Sets the pivot fraction the navigator uses when it scrolls to bring the selected tab
        // into view.
        commonNavigator.scrollPivotX = 0.65f
        commonNavigator.adapter = object : CommonNavigatorAdapter() {

            override fun getCount(): Int = tabTitles.size

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context).apply {
                    // MODE_EXACTLY draws the line at exactly lineWidth (25dp), whatever the width
                    // of the title text.
                    mode = LinePagerIndicator.MODE_EXACTLY
                    lineWidth = UIUtil.dip2px(context, 25.0).toFloat()
                    lineHeight = UIUtil.dip2px(context, 4.0).toFloat()
                    roundRadius = UIUtil.dip2px(context, 3.0).toFloat() // 圆角
                    startInterpolator = AccelerateInterpolator()
                    setColors(Color.parseColor(NPStringFog.decode("")))
                }
                return indicator
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = object : SimplePagerTitleView(context) {
                    // Deselected titles go back to normal style (0) at 18sp. onSelected switches
                    // to bold (1) at 24sp, so the active tab grows.
                    override fun onDeselected(index: Int, totalCount: Int) {
                        super.onDeselected(index, totalCount)
                        setTypeface(Typeface.DEFAULT, 0)
                        textSize = 18f
                    }

                    override fun onSelected(index: Int, totalCount: Int) {
                        super.onSelected(index, totalCount)
                        setTypeface(Typeface.DEFAULT, 1)
                        textSize = 24f
                    }
                }

                // Adds 10dp of padding on each side. dip2px converts dp to pixels, so at a density
                // of 3.0 this is 30px.
                val padding = UIUtil.dip2px(context, 10.0)
                simplePagerTitleView.setPadding(padding, 0, padding, 0)
                simplePagerTitleView.text = tabTitles[index]
                // Matches the deselected size, so titles start at 18sp before any selection
                // callback has run.
                simplePagerTitleView.textSize = 18f
                simplePagerTitleView.normalColor = Color.parseColor(NPStringFog.decode(""))
                simplePagerTitleView.selectedColor = Color.parseColor(NPStringFog.decode(""))

               // Jumps the pager to this tab. The page-change callback below then reports the
               // selection back to the indicator.
               simplePagerTitleView.setOnClickListener {
                    mBinding.viewPager.currentItem = index
                }

                return simplePagerTitleView
            }
        }
        mBinding.magicIndicator.navigator = commonNavigator
        // Forwards the pager's scroll state, offsets and selected page to the indicator, so the
        // line and title styles follow swipes as well as clicks.
        mBinding.viewPager.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                mBinding.magicIndicator.onPageScrollStateChanged(state)
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                mBinding.magicIndicator.onPageScrolled(
                    position,
                    positionOffset,
                    positionOffsetPixels
                )
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                mBinding.magicIndicator.onPageSelected(position)
            }

        })
        mBinding.viewPager.adapter = adapter
        mBinding.viewPager.setCurrentItem(0)
        // Keeps every page (tabTitles.size, here 3) alive offscreen, so switching tabs does not
        // recreate the fragments.
        mBinding.viewPager.offscreenPageLimit = tabTitles.size
        // Re-applies the selection after layout. Together with onPageSelected(0), this makes the
        // first tab start highlighted.
        commonNavigator.isReselectWhenLayout = true
        commonNavigator.onPageSelected(0)
    }


    override fun initData() {
        super.initData()
        // The title bar and back button come from the base root view, and the back button simply
        // finishes the activity.
        mRootView.showTitle(resources.getString(R.string.str_social_post_status))
        mRootView.showBackImg {
            finish()
        }

        // Tabs are built only when the app config initialized successfully. Otherwise only the
        // title bar is set up and the pager gets no adapter.
        if (AppConfigModel.isAppConfigInitSuccess()) {
            setupViewPagerAndTabs()
        }
    }


    companion object {
        /**
         * The context is nullable. If it is null, the Intent is still built but nothing is
         * started, because of the safe call.
         */
        fun startActivity(context: Context?) {
            val intent = Intent(context, SocialPostStatusActivity::class.java)
            context?.startActivity(intent)
        }
    }
}
