/*
 * Shows one topic's videos in a list under a collapsing header, whose loaded background image is
 * cropped into the toolbar background. The topic id travels as an intent extra, written by
 * startActivity and read in initData, which also builds the adapter and requests page 1. setView
 * needs that adapter, so initData must run first. Results arrive through the detailData observer,
 * which refills videoList, rebinds the item click and refreshes the adapter. The app-bar listener
 * switches between the title and ivRoate as the header expands or collapses.
 */
package com.mivenia.app.ui.theme

import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.animation.AlphaAnimation
import android.view.animation.Animation

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.chad.library.adapter.base.BaseQuickAdapter
import com.mivenia.app.adapter.ThemeRecommendAdapter
import com.mivenia.app.databinding.ActThemeDetailBinding
import com.mivenia.app.model.ThemeDetailBean
import com.mivenia.app.model.VideoBean
import com.mivenia.app.ui.player.VideoPlayResourceListActivity
import com.mivenia.app.viewmodel.ThemeDetailViewModel
import com.mivenia.app.widget.AppBarStateChangeListener
import com.google.android.material.appbar.AppBarLayout
import com.sylatro.library.base.activity.BaseVMActivity

import net.lucode.hackware.magicindicator.buildins.UIUtil

import obfuse.NPStringFog

class ThemeDetailActivity : BaseVMActivity<ThemeDetailViewModel, ActThemeDetailBinding>() {
    companion object {
        /**
         * Writes topic_id under the same decoded key that initData reads. If the context is null,
         * the intent is built but nothing is started.
         */
        fun startActivity(context: Context?, topic_id: Int) {
            val intent = Intent(context, ThemeDetailActivity::class.java)
            intent.putExtra(NPStringFog.decode(""), topic_id)
            context?.startActivity(intent)
        }
    }

    override fun getRootLayout(): View {
        mBinding = ActThemeDetailBinding.inflate(layoutInflater)
        return mBinding.root
    }

    override fun initData() {
        super.initData()
        // Falls back to topic id 0 when the extra is absent.
        topicId = intent.getIntExtra(NPStringFog.decode(""), 0)
        adapter = ThemeRecommendAdapter(videoList)
        // Asks for the first page with 20 items per page; because page is 1, the observer clears
        // the list before adding.
        mViewModel.requestThemeDetailData(topicId, page, 20)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mRootView.hideTitleBar()
        transparentAndCoverStatusBar(this)
    }

    private var topicId = 0;

    private val videoList = mutableListOf<VideoBean>()
    /**
     * Assigned only in initData, so any earlier access, such as from setView, throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var adapter: ThemeRecommendAdapter
    private var page = 1
    override fun setListener() {
        super.setListener()
        mBinding.imgBack.setOnClickListener { onBackClicked(it) }

        mBinding.appBar.addOnOffsetChangedListener(object : AppBarStateChangeListener() {
            override fun onStateChanged(
                appBarLayout: AppBarLayout?,
                state: State?
            ) {
                // On expand, the title fades out over 200 ms and is set to GONE only in
                // onAnimationEnd, so the fade stays visible; ivRoate is shown at once.
                if (state == State.EXPANDED) {
                    val animation: Animation = AlphaAnimation(1.0f, 0.0f)
                    animation.duration = 200
                    animation.setAnimationListener(object : Animation.AnimationListener {
                        override fun onAnimationStart(animation: Animation?) {}
                        override fun onAnimationEnd(animation: Animation?) {
                            mBinding.title.visibility = View.GONE
                        }

                        override fun onAnimationRepeat(animation: Animation?) {}
                    })
                    mBinding.title.startAnimation(animation)
                    mBinding.ivRoate.visibility = View.VISIBLE
                } else if (state == State.COLLAPSED) {
                    // On collapse, the title is made VISIBLE immediately so its fade-in can be
                    // seen, and ivRoate is hidden. Other states leave both views unchanged.
                    val animation: Animation = AlphaAnimation(0f, 1.0f)
                    animation.duration = 200
                    mBinding.title.startAnimation(animation)
                    mBinding.title.visibility = View.VISIBLE
                    mBinding.ivRoate.visibility = View.GONE
                }
            }
        })
    }

    override fun setView() {
        super.setView()
        mBinding.recyclerView.layoutManager = LinearLayoutManager(this);
        mBinding.recyclerView.adapter = adapter
        loadBackgroundImage()
    }

    private fun onBackClicked(it: View) {
        finish()
    }

    private fun bindItemClick(themeDetailBean: ThemeDetailBean) {
        // Each data emission replaces the previous listener, so only one handler is ever
        // registered.
        adapter.setOnItemClickListener { adapter, view, position ->
            this.onVideoItemClicked(adapter, view, position)
        }
    }

    private fun onVideoItemClicked(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // position indexes videoList, the list the adapter was constructed with, to pick the
        // tapped video's vodId.
        VideoPlayResourceListActivity.startActivity(this, videoList[position].vodId, NPStringFog.decode(""))
    }

    /**
     * 加载背景图片
     */
    private fun loadBackgroundImage() {
        Glide.with(this)
            .asBitmap()
            .load(NPStringFog.decode(""))
            .listener(object : RequestListener<Bitmap> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any,
                    target: Target<Bitmap>,
                    isFirstResource: Boolean
                ): Boolean {
                    // Returning false leaves failure handling to Glide, so the target still
                    // receives the failure.
                    return false
                }

                override fun onResourceReady(
                    resource: Bitmap,
                    model: Any,
                    target: Target<Bitmap>,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    try {
                        //待页面布局加载完成后设置标题栏背景
                        val handler = Handler()
                        // The delay runs on the thread that created the Handler and gives rlBg 100
                        // ms to lay out before its drawing cache is read.
                        handler.postDelayed({
                            //截取背景顶部区域作为标题栏背景
                            val bitmap = captureView(mBinding.rlBg)
                            // Keeps the full width and the top 110 dp of the capture, about 330 px
                            // on a density-3.0 screen. createBitmap throws if the capture is
                            // shorter than that.
                            val bitmap1 = Bitmap.createBitmap(
                                bitmap, 0, 0, bitmap.width, UIUtil.dip2px(
                                    this@ThemeDetailActivity, 110.0
                                )
                            )
                            val drawable = BitmapDrawable(bitmap1)
                            mBinding.toolbar.background = drawable
                        }, 100)
                    } catch (e: Exception) {
                    }
                    // Returning false lets Glide still deliver the bitmap into imgBg.
                    return false
                }
            })
            .into(mBinding.imgBg)
    }

    private fun captureView(view: View): Bitmap {
        view.buildDrawingCache()
        return view.drawingCache
    }

    /**
     * 状态栏透明，内容延伸到状态栏下
     */
    @TargetApi(19)
    fun transparentAndCoverStatusBar(activity: Activity) {
        val window: Window = activity.getWindow()
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) //取消透明标识
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN //设置⻚面展示区域
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS) //设置可以设置背景颜色，决定颜色的相关参数才能⽣效
        window.statusBarColor = Color.TRANSPARENT //设置状态栏颜色为透明
        // The navigation bar gets the platform's dark background colour, unlike the transparent
        // status bar.
        window.navigationBarColor = Resources.getSystem().getColor(android.R.color.background_dark)
    }

    override fun createObserver() {
        super.createObserver()
        mViewModel.detailData.observe(this, Observer {
            // Page 1 replaces the list contents; any other page number would append to them.
            if (page == 1) {
                videoList.clear()
            }
            bindItemClick(it)
            videoList.addAll(it.vod_list)
            // A full refresh, because the list may have been cleared and refilled in one pass.
            adapter.notifyDataSetChanged()
        })
    }

}
