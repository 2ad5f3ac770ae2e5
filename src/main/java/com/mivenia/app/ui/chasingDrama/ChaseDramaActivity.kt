/*
 * Builds the drama-chasing screen from separate sections: a feature grid whose width is computed
 * from its item count, a weekly schedule fragment, the user's collected titles, recommendations,
 * and two rows of ads read from AppConfigModel.advertData. onCreate first sets up the views and
 * adapters, then registers observers on ChaseDramaViewModel's LiveData, then starts the requests,
 * so each observer fills an adapter that is already attached to its RecyclerView. Collected titles
 * and recommendations are requested and their lists configured only when MMKVUtil reports a
 * logged-in user; otherwise those sections are hidden. Taps on items open the player, detail or
 * list screens, or an external browser for ads.
 */
package com.mivenia.app.ui.chasingDrama

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import com.mivenia.app.R
import com.mivenia.app.adapter.AdsAdapter
import com.mivenia.app.adapter.CollectAdapter
import com.mivenia.app.adapter.VideoDetailRecAdapter
import com.mivenia.app.adapter.ZhuiJuMovieFeaturesAdapter
import com.mivenia.app.common.GridSpaceItemDecoration
import com.mivenia.app.databinding.LayoutActivityChaseDramaBinding
import com.mivenia.app.model.AdsBean
import com.mivenia.app.model.AdvertBean
import com.mivenia.app.model.ColllectItemBean
import com.mivenia.app.model.RecommendListBean
import com.mivenia.app.router.Router
import com.mivenia.app.ui.exodownload.ExoDownListActivity
import com.mivenia.app.ui.featrues.FeaturesDetailActivity
import com.mivenia.app.ui.featrues.FeaturesListActivity
import com.mivenia.app.ui.mine.CollectActivity
import com.mivenia.app.ui.mine.HistoryActivity
import com.mivenia.app.ui.player.VideoPlayerActivity
import com.mivenia.app.utils.GridSpacingItemDecoration
import com.mivenia.app.videolist.DensityUtils
import com.mivenia.app.viewmodel.AppConfigModel
import com.sylatro.library.base.activity.BaseVMActivity
import com.sylatro.library.util.MMKVUtil
import net.lucode.hackware.magicindicator.buildins.UIUtil
import obfuse.NPStringFog

class ChaseDramaActivity : BaseVMActivity<ChaseDramaViewModel, LayoutActivityChaseDramaBinding>() {
    /**
     * Created on first use inside the features observer; a tap passes the tapped item's id to the
     * features detail screen.
     */
    private val movieFeaturesAdapter by lazy {
        ZhuiJuMovieFeaturesAdapter().apply {
            setOnItemClickListener { adapter, view, position ->
                FeaturesDetailActivity.start(this@ChaseDramaActivity, this.getItem(position).id)
            }
        }
    }
    /**
     * Starts empty and is filled by the collect observer; a tap reads movie_id from the tapped
     * ColllectItemBean to open the player.
     */
    private val collectAdapter by lazy {
        CollectAdapter(mutableListOf<ColllectItemBean>()).apply {
            setOnItemClickListener { adapter, view, position ->
                VideoPlayerActivity.startActivity(
                    this@ChaseDramaActivity,
                    (adapter.getItem(position) as ColllectItemBean).movie_id
                )
            }
        }
    }


    /**
     * Filled by the mayLikeList observer; a tap opens the player with the tapped recommendation's
     * id.
     */
    private val mayLikeAdapter by lazy {
        VideoDetailRecAdapter(mutableListOf<RecommendListBean>()).apply {
            setOnItemClickListener { adapter, view, position ->
                VideoPlayerActivity.startActivity(
                    this@ChaseDramaActivity,
                    (adapter.getItem(position) as RecommendListBean).id
                )
            }
        }
    }

    /**
     * Created once and placed into dramaContainer by initView.
     */
    private val dramaFragment by lazy {
        DateWeekFragment.newInstance()
    }

    /**
     * Assigns mBinding here, so the binding exists before initView or any observer touches it.
     */
    override fun getRootLayout(): View {
        mBinding = LayoutActivityChaseDramaBinding.inflate(layoutInflater)
        return mBinding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Views and adapters must be set up before observers and requests, because the observers
        // only call setList on adapters they expect to be attached already.
        initView()
        observeData()
        loadData()
    }

    private fun loadData() {
        mViewModel.requestSubjectData()
        // Without a login only the feature data is requested, matching initView, which hides the
        // collect and recommendation sections in that case.
        if (MMKVUtil.isLogin()) {
            mViewModel.requestCollectData()
            mViewModel.requestMayLike()
        }
    }

    private fun observeData() {
        mViewModel.movieFeaturesListData.observe(this) { data ->
            if (data.isNullOrEmpty()) {
                mBinding.layoutSubject.isGone = true
                return@observe
            }
            // Picks the column count so items split into two rows: 6 items give 3 columns, 5 give
            // (5+1)/2 = 3, and any list of 1 or 2 gives 2.
            val num = if (data.size > 2) {
                if (data.size % 2 == 0) {
                    data.size / 2
                } else {
                    (data.size + 1) / 2
                }
            } else {
                2
            }
            mBinding.recyclerFeatures.apply {
                //计算宽度
                val lp = layoutParams as ViewGroup.LayoutParams
                // Each column gets 230dp, so 3 columns make the list 690dp wide, converted to
                // pixels for the layout params.
                lp.width = DensityUtils.dip2px(this@ChaseDramaActivity, 230f * num)
                layoutParams = lp
                // Built on every emission, since the span count depends on the current list size.
                layoutManager = GridLayoutManager(this@ChaseDramaActivity, num)
                adapter = movieFeaturesAdapter
            }
            movieFeaturesAdapter.setList(data)
        }

        mViewModel.collectData.observe(this) {
            // A null or empty list hides both the collect section and its ad row, but the adapter
            // is still cleared below.
            if (it?.list.isNullOrEmpty()) {
                mBinding.layoutCollect.isGone = true
                mBinding.adImagesRVCollect.isGone = true
            }
            // At most 9 titles are shown, which fills the 3-column grid to three rows.
            collectAdapter.setList((it?.list ?: arrayListOf()).take(9))
        }
        mViewModel.mayLikeList.observe(this) {
            // A null or empty list hides the recommendation section; setList still runs with that
            // value.
            if (it.isNullOrEmpty()) {
                mBinding.layoutMayLike.isGone = true
            }
            mayLikeAdapter.setList(it)
        }
    }


    private fun initView() {
        mRootView.apply {
            showTitle(NPStringFog.decode(""))
            showRightImg(R.mipmap.icon_chase_history) {
                HistoryActivity.startActivity(this@ChaseDramaActivity)
            }

            showRightImg2(R.mipmap.icon_chase_download) {
                ExoDownListActivity.startActivity(this@ChaseDramaActivity)
            }
        }

        mBinding.apply {
            ivMovieFeaturesMore.setOnClickListener {
                FeaturesListActivity.start(this@ChaseDramaActivity)
            }

            imgCollectMore.setOnClickListener {
                CollectActivity.startActivity(this@ChaseDramaActivity)
            }

            imgChaseDramaMore.setOnClickListener {
                ScheduleActivity.start(this@ChaseDramaActivity)
            }


            // Layout managers and spacing are set only for logged-in users, the same condition
            // under which loadData requests this data.
            if (MMKVUtil.isLogin()) {
                rlvCollect.layoutManager = GridLayoutManager(this@ChaseDramaActivity, 3)
                rlvCollect.adapter = collectAdapter
                rlvCollect.addItemDecoration(
                    GridSpaceItemDecoration(
                        3,
                        UIUtil.dip2px(this@ChaseDramaActivity, 8.0).toInt(),
                        UIUtil.dip2px(this@ChaseDramaActivity, 8.0).toInt()
                    )
                )
                //可能喜欢
                rlvMayLike.layoutManager = GridLayoutManager(this@ChaseDramaActivity, 3)
                rlvMayLike.adapter = mayLikeAdapter
                rlvMayLike.addItemDecoration(
                    GridSpaceItemDecoration(
                        3,
                        UIUtil.dip2px(this@ChaseDramaActivity, 8.0).toInt(),
                        UIUtil.dip2px(this@ChaseDramaActivity, 8.0).toInt()
                    )
                )
            } else {
                // Hides the collect section, the recommendation section and the ad row tied to
                // collected titles.
                layoutCollect.isGone = true
                layoutMayLike.isGone = true
                adImagesRVDrama.isGone = true
            }

        }

        //开始追剧
        supportFragmentManager.beginTransaction()
            .replace(R.id.dramaContainer, dramaFragment)
            .commit()

        // Runs last, after the login branch has set the visibility of the ad rows.
        initAdsViews()
    }


    /**
     * Assigned in initAdsViews, so they must not be read before initView has run.
     */
    private lateinit var weekTableAdsAdapter: AdsAdapter
    private lateinit var dramaAdsAdapter: AdsAdapter

    private fun initAdsViews() {
        // Turns each entry of zhuiju_weektable_under into an AdsBean: image into content, url into
        // req_content, remarks into name. Each entry is cast to AdvertBean, so any other element
        // type throws ClassCastException.
        val mutableListOf = mutableListOf<AdsBean>().apply {
            for (i in 0 until AppConfigModel.advertData.zhuiju_weektable_under.size) {
                this.add(AdsBean().apply {
                    content =
                        (AppConfigModel.advertData.zhuiju_weektable_under[i] as AdvertBean).data.image
                    req_content =
                        (AppConfigModel.advertData.zhuiju_weektable_under[i] as AdvertBean).data.url
                    name = (AppConfigModel.advertData.zhuiju_weektable_under[i] as AdvertBean).remarks
                })
            }
        }

        weekTableAdsAdapter = AdsAdapter(mutableListOf)
        // Five columns with spacing values 5 and 15; the false flag goes to
        // GridSpacingItemDecoration as passed.
        val spaceItemDecoration1 =
            GridSpacingItemDecoration(5, 5, 15, false)
        mBinding.adImagesRV.addItemDecoration(spaceItemDecoration1)
        mBinding.adImagesRV.layoutManager = GridLayoutManager(this, 5)
        mBinding.adImagesRV.adapter = weekTableAdsAdapter
        weekTableAdsAdapter.notifyDataSetChanged()
        // The click reads req_content from the local list captured here, by the tapped position,
        // and hands it to Router.openBrowser.
        weekTableAdsAdapter.setOnItemClickListener { adapter, view, position ->
            Router.openBrowser(
                this@ChaseDramaActivity,
                mutableListOf[position].req_content
            )
        }


        mBinding.adImagesRV.isVisible = true

        // Builds the second ad row the same way from zhuiju_collect_top, with the same cast to
        // AdvertBean.
        val mutableListOf2 = mutableListOf<AdsBean>().apply {
            for (i in 0 until AppConfigModel.advertData.zhuiju_collect_top.size) {
                this.add(AdsBean().apply {
                    content =
                        (AppConfigModel.advertData.zhuiju_collect_top[i] as AdvertBean).data.image
                    req_content =
                        (AppConfigModel.advertData.zhuiju_collect_top[i] as AdvertBean).data.url
                    name =
                        (AppConfigModel.advertData.zhuiju_collect_top[i] as AdvertBean).remarks
                })
            }
        }

        dramaAdsAdapter = AdsAdapter(mutableListOf2)
        val spaceItemDecoration2 =
            GridSpacingItemDecoration(5, 5, 15, false)
        mBinding.adImagesRVDrama.addItemDecoration(spaceItemDecoration2)
        mBinding.adImagesRVDrama.layoutManager = GridLayoutManager(this, 5)
        mBinding.adImagesRVDrama.adapter = dramaAdsAdapter
        dramaAdsAdapter.notifyDataSetChanged()
        // Uses the second captured list, so taps in this row open that row's own links.
        dramaAdsAdapter.setOnItemClickListener { adapter, view, position ->
            Router.openBrowser(this@ChaseDramaActivity, mutableListOf2[position].req_content)
        }


        mBinding.adImagesRVDrama.isVisible = true
    }
}
