/*
 * Shows one topic's detail page: the topic id arrives as an intent extra, initData asks
 * PlayerViewModel for the detail, and the featuresDetailData observer swaps the loading view for
 * either the empty state or the filled content. The content is a header (cover, names, time, view
 * count, description), an optional five-column ad grid built from AppConfigModel.advertData, and a
 * three-column movie grid bound by the inner MAdapter. getRootLayout must run before any row is
 * bound, because MAdapter sizes its images from the itemWidth and itemHeight it computes there. A
 * scroll listener fades the top bar from transparent to black over the first 285dp and shows the
 * title once that distance is passed.
 */
package com.mivenia.app.ui.featrues

import com.sylatro.library.base.BaseApp
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager

import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.signature.ObjectKey
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mivenia.app.R
import com.mivenia.app.adapter.AdsAdapter
import com.mivenia.app.common.GridSpaceItemDecoration
import com.mivenia.app.databinding.ActivityFeaturesDetailBinding
import com.mivenia.app.model.AdsBean
import com.mivenia.app.model.RecommendListBean
import com.mivenia.app.router.Router
import com.mivenia.app.utils.DateUtils
import com.mivenia.app.utils.GridSpacingItemDecoration
import com.mivenia.app.utils.RoundedCornersTransform
import com.mivenia.app.utils.getColor
import com.mivenia.app.videolist.DensityUtils
import com.mivenia.app.viewmodel.AppConfigModel
import com.mivenia.app.viewmodel.PlayerViewModel
import com.gyf.immersionbar.ImmersionBar
import com.sylatro.library.base.activity.BaseVMActivity
import com.sylatro.library.ext.appContext
import com.sylatro.library.util.Constants
import com.sylatro.library.util.MMKVUtil
import com.sylatro.library.util.image.GlideUtil
import com.luck.picture.lib.utils.DensityUtil

import net.lucode.hackware.magicindicator.buildins.UIUtil

import obfuse.NPStringFog
import androidx.core.content.ContextCompat

class FeaturesDetailActivity : BaseVMActivity<PlayerViewModel, ActivityFeaturesDetailBinding>() {

    companion object {
        /**
         * The extra key written here is the same decoded key that topicId reads back, so the two
         * calls must stay in step.
         */
        fun start(context: Context, topicId: String) {
            Intent(context, FeaturesDetailActivity::class.java).run {
                putExtra(NPStringFog.decode(""), topicId)
                context.startActivity(this)
            }
        }
    }

    /**
     * Both sizes are filled in by getRootLayout and read by MAdapter when it binds rows; they stay
     * 0 if BaseApp.screenWidth is null.
     */
    var itemWidth = 0
    var itemHeight = 0


    private lateinit var adsAdapter: AdsAdapter


    var SCREENWIDTH = 0


    /**
     * Lazy, so the extra is read on first use in initData. A missing extra falls back to a decoded
     * default rather than null.
     */
    private val topicId: String by lazy {
        intent.getStringExtra(NPStringFog.decode("")) ?: NPStringFog.decode("")
    }

    override fun getRootLayout(): View {
        mBinding = ActivityFeaturesDetailBinding.inflate(layoutInflater)
        //初始化
        val screenWidthValue = BaseApp.screenWidth
        // Three columns share the width left after 48dp of margins, and the height keeps a 103:144
        // ratio. For example, with a width of 1080px at density 3, the margins are 144px, so (1080
        // - 144) / 3 = 312 and 312 * 144 / 103 = 436 after integer truncation.
        if (screenWidthValue != null) {
            SCREENWIDTH = screenWidthValue
            itemWidth =
                (SCREENWIDTH - com.mivenia.app.utils.UIUtil.dpToPx(appContext, 48)) / 3
            itemHeight = itemWidth * 144 / 103

        }
        return mBinding.root
    }


    override fun initData() {
        super.initData()
        // The loading view shown here stays up until the featuresDetailData observer hides it on
        // the first emitted value.
        mViewModel.requestFeaturesDetail(topicId)
        mBinding.loadingView.visibility = View.VISIBLE
        mBinding.emptyCl.visibility = View.GONE
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A transparent status bar in full-screen mode lets the cover run under the status bar
        // while the custom top bar sits over it.
        ImmersionBar.with(this)
            .statusBarColor(R.color.transparent)
            .fullScreen(true)                        // 启用沉浸式模式
            .init()
    }

    /**
     * 设置监听
     */
    override fun setListener() {
        super.setListener()

        mBinding.apply {
            rlBack.setOnClickListener {
                finish()
            }


            mNestedScrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
                val bannerHeight = DensityUtils.dip2px(this@FeaturesDetailActivity, 285f)
                val scrollDistance = scrollY.coerceAtMost(bannerHeight)

                // 计算透明度 (0-1)
                val alpha = scrollDistance.toFloat() / bannerHeight

                // 计算颜色渐变 (透明到黑色)
                val startColor = resources.getColor(R.color.transparent)
                val endColor = resources.getColor(R.color.black)
                val blendedColor = blendColors(startColor, endColor, alpha)

                top.setBackgroundColor(blendedColor)

                // 当滚动超过Banner高度时显示标题
                title.visibility = if (scrollY >= bannerHeight) View.VISIBLE else View.GONE
            })
        }
    }

    /**
     * Interpolates each ARGB channel linearly: a ratio of 0 returns startColor and 1 returns
     * endColor. Results are truncated by toInt, so an alpha going from 0 to 255 at a ratio of 0.5
     * yields 127.
     */
    fun blendColors(startColor: Int, endColor: Int, ratio: Float): Int {
        val inverseRatio = 1f - ratio

        val a = (Color.alpha(startColor) * inverseRatio + Color.alpha(endColor) * ratio).toInt()
        val r = (Color.red(startColor) * inverseRatio + Color.red(endColor) * ratio).toInt()
        val g = (Color.green(startColor) * inverseRatio + Color.green(endColor) * ratio).toInt()
        val b = (Color.blue(startColor) * inverseRatio + Color.blue(endColor) * ratio).toInt()

        return Color.argb(a, r, g, b)
    }

    /**
     * 设置视图
     */
    override fun setView() {
        super.setView()
        mBinding.apply {
        }
        // Hides the base layout's title bar so that only this screen's own top bar and back button
        // are shown.
        mRootView.hideTitleBar()
    }

    /** 创建数据监听  */
    @SuppressLint("")
    override fun createObserver() {
        super.createObserver()
        mViewModel.featuresDetailData.observe(this) { featureDetail ->

            mBinding.loadingView.visibility = View.GONE
            // A null detail shows the empty layout and hides the scrolling content; any other
            // value reverses both.
            if (featureDetail == null) {
                mBinding.emptyCl.visibility = View.VISIBLE
                mBinding.mNestedScrollView.visibility = View.GONE
            } else {
                mBinding.emptyCl.visibility = View.GONE
                mBinding.mNestedScrollView.visibility = View.VISIBLE
                // The cache signature is the cover URL itself. The image is center-cropped first
                // and then given 4dp rounded corners, with the same placeholder used for loading
                // and error.
                Glide.with(this).load(featureDetail.cover).apply(
                    RequestOptions().placeholder(R.drawable.ic_default_big)
                        .error(R.drawable.ic_default_big).priority(Priority.HIGH)
                        .signature(ObjectKey(featureDetail.cover)).transforms(
                            CenterCrop(),
                            RoundedCornersTransform(this, DensityUtil.dip2px(this, 4f).toFloat())
                        )
                ).into(mBinding.ivCover)
                mBinding.title.text = featureDetail.name
                mBinding.tvTitle.text = featureDetail.name

                // The stored create_time is multiplied by 1000 before the formatter sees it.
                mBinding.tvTime.text = DateUtils.parseDateformatForTimeLine(
                    featureDetail.create_time * 1000
                )
                mBinding.tvViewCount.text = NPStringFog.decode("") + featureDetail.view
                mBinding.tvContent.text = featureDetail.description

                // The ad grid is only built and shown when topic_movies_top has entries; otherwise
                // adImagesRV keeps the visibility set in its layout.
                if (AppConfigModel.advertData.topic_movies_top.isNotEmpty()) {
                    val models = mutableListOf<AdsBean>()
                    // Each config entry is copied into an AdsBean: the image goes to content, the
                    // url to req_content, and remarks to name.
                    for (i in AppConfigModel.advertData.topic_movies_top.indices) {
                        val adsBean = AdsBean()

                        adsBean.content =
                            AppConfigModel.advertData.topic_movies_top.get(i).data.image
                        adsBean.req_content =
                            AppConfigModel.advertData.topic_movies_top.get(i).data.url
                        adsBean.name =
                            AppConfigModel.advertData.topic_movies_top.get(i).remarks
                        models.add(adsBean)
                    }
                    adsAdapter = AdsAdapter(models)
                    // These three numbers go to GridSpacingItemDecoration, with false as its last
                    // argument.
                    val spanCount = 5 // 每行显示5个
                    val spacing = 5
                    val edgeSpacing = 15


                    // 添加间距装饰
                    mBinding.adImagesRV.addItemDecoration(
                        GridSpacingItemDecoration(
                            spanCount, spacing, edgeSpacing, false
                        )
                    )
                    mBinding.adImagesRV.layoutManager = GridLayoutManager(this, spanCount)
                    mBinding.adImagesRV.adapter = adsAdapter
                    adsAdapter.notifyDataSetChanged()
                    // 设置点击监听
                    adsAdapter.setOnItemClickListener { adapter, view, position ->
                        val adUrl = models[position].req_content
                        Router.openBrowser(this, adUrl)
                    }
                    mBinding.adImagesRV.visibility = View.VISIBLE
                }

                // The movie count is taken from the size of the list that MAdapter binds below.
                mBinding.tvMovieCount.text = NPStringFog.decode("") + featureDetail.movies.size

                // 设置间距装饰
                val spacing = UIUtil.dip2px(this, 8.0)
                mBinding.mRecyclerView.addItemDecoration(
                    GridSpaceItemDecoration(
                        3, 0, spacing
                    )
                )

                val adapter = MAdapter(featureDetail.movies)
                // Both adapter animation flags are turned off, so rows appear without animation.
                adapter.animationEnable = false
                adapter.isAnimationFirstOnly = false

                mBinding.mRecyclerView.adapter = adapter
                mBinding.mRecyclerView.hasFixedSize()
                // With nested scrolling off, the grid moves together with mNestedScrollView
                // instead of scrolling on its own.
                mBinding.mRecyclerView.isNestedScrollingEnabled = false
            }
        }
    }

    /**
     * Being an inner class, the adapter reads the activity's itemWidth and itemHeight; each row is
     * inflated from item_test.
     */
    private inner class MAdapter(private var datas: MutableList<RecommendListBean>) : BaseQuickAdapter<RecommendListBean, BaseViewHolder>(
        R.layout.item_test, datas
    ) {
        override fun convert(holder: BaseViewHolder, item: RecommendListBean) {
            val view = holder.getView<ImageView>(R.id.img)
            view.layoutParams =
                ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight)

            // An empty cover loads the default drawable and any other value loads the URL, both
            // through loadOval with 4 as the last argument.
            if (TextUtils.isEmpty(item.cover)) {
                GlideUtil.loadOval(
                    appContext, holder.getView<ImageView>(R.id.img), R.drawable.ic_default_big, 4
                )
            } else {
                GlideUtil.loadOval(
                    appContext, holder.getView<ImageView>(R.id.img), item.cover, 4
                )
            }

            holder.getView<ImageView>(R.id.img).setOnClickListener { v: View? ->
                val map: MutableMap<String, String> = LinkedHashMap()
                map[NPStringFog.decode("")] = item.id
                Router.gotoMoviePage(context, map)
            }

            // These are the params the image keeps after binding: itemWidth wide and wrap-content
            // high, replacing the ones set above.
            view.layoutParams =
                ViewGroup.MarginLayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT)

            holder.setText(R.id.moviename, item.name)
            holder.setText(R.id.typeTv, item.type_name)
            // The type label is hidden when type_name is empty. When it is present, a dynamic
            // longer than 5 characters is cut to its first 5 plus a decoded suffix and written
            // back into the item, so later binds see the shortened text.
            if (TextUtils.isEmpty(item.type_name)) {
                holder.getView<TextView>(R.id.typeTv).visibility = View.GONE
            } else {
                holder.getView<TextView>(R.id.typeTv).visibility = View.VISIBLE
                if (item.dynamic.length > 5) {
                    val dynamic = item.dynamic.substring(0, 5)
                    item.dynamic = dynamic + NPStringFog.decode("")
                }
            }
            holder.setText(R.id.desc1, item.dynamic)
            // The label view shows only when label is non-empty.
            if (TextUtils.isEmpty(item.label)) {
                holder.getView<TextView>(R.id.labeTv).visibility = View.GONE
            } else {
                holder.getView<TextView>(R.id.labeTv).visibility = View.VISIBLE
                holder.getView<TextView>(R.id.labeTv).text = item.label
            }
            holder.setTextColor(R.id.moviename, ContextCompat.getColor(holder.itemView.context, R.color.movie_name_text))
        }

        override fun getItemCount(): Int {
            // The count is taken from datas, the list given to this adapter.
            return datas.size
        }
    }


}
