/*
 * Shows one ranking list in a fragment. newInstance passes in a ranking type and a JSON item list
 * as arguments. initData parses them and asks the view model for data only when no items came in.
 * setView binds the list and an optional ad grid, and createObserver fills resultItems from the
 * view model's ranking LiveData. The adapter wraps whatever list resultItems holds when setView
 * runs, so later changes reach the screen only through that same list followed by
 * notifyDataSetChanged.
 */
package com.mivenia.app.ui.explore

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mivenia.app.R
import com.mivenia.app.adapter.AdsAdapter
import com.mivenia.app.adapter.RankingItemAdapter
import com.mivenia.app.databinding.FragmentRankingItemBinding
import com.mivenia.app.model.AdsBean
import com.mivenia.app.model.ResultItemBean
import com.mivenia.app.router.Router
import com.mivenia.app.ui.player.VideoPlayerActivity
import com.mivenia.app.utils.GridSpacingItemDecoration
import com.mivenia.app.viewmodel.AppConfigModel
import com.mivenia.app.viewmodel.RankViewModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.sylatro.library.base.fragment.BaseFragment
import com.sylatro.library.util.NetworkUtil
import com.sylatro.library.util.showToast
import obfuse.NPStringFog

class RankingItemFragment : BaseFragment<RankViewModel, FragmentRankingItemBinding>() {
    private lateinit var rankingAdapter: RankingItemAdapter
    private lateinit var adsAdapter: AdsAdapter
    /**
     * Ranking type read from the arguments; it is sent with each request and also used to drop
     * LiveData results that belong to other types.
     */
    private var rankingType = 0

    lateinit var recyclerView: RecyclerView
    /**
     * Page number sent to the view model; while it is 1 the observer replaces the list instead of
     * appending to it.
     */
    private var page = 1
    /**
     * Backing list shared with rankingAdapter; item clicks look up the tapped item here by
     * position.
     */
    private var resultItems: MutableList<ResultItemBean> = ArrayList()

    override fun getRootLayout(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = FragmentRankingItemBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun initData() {
        super.initData()
        // The !! makes this throw when the fragment has no arguments, so instances should come
        // from newInstance.
        rankingType = arguments?.getInt(NPStringFog.decode(""))!!
        val searchResultStr = arguments?.getString(NPStringFog.decode(""))!!
        if (!TextUtils.isEmpty(searchResultStr)) {
            // The parsed list replaces the default empty list; an empty string keeps the empty
            // list and leads to a network load below.
            resultItems = Gson().fromJson(
                searchResultStr,
                object : TypeToken<List<ResultItemBean?>?>() {
                }.type
            )
        }
        if (resultItems.isEmpty()) {
            // post defers showing the loading view to the view's message queue instead of setting
            // it immediately.
            mBinding.loadingView.post { mBinding.loadingView.visibility = View.VISIBLE }
            loadData()
            mBinding.emptyCl.visibility = View.GONE
        }
    }

    override fun lazyLoadData() {}
    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun setView() {
        super.setView()
        rankingAdapter = RankingItemAdapter(resultItems).also { mAdapter ->
            mBinding.recycleView.layoutManager = LinearLayoutManager(
                mActivity
            )
            mBinding.recycleView.adapter = mAdapter
        }
        page = 1
        // Retry loading when the empty view shows the matching message
        mBinding.emptyCl.setOnClickListener { view ->
            val s = mBinding.noDataText.text
            // A matching tap hides the empty state and reloads with the current rankingType and
            // page.
            if (s.contains(NPStringFog.decode(""))) {
                mBinding.emptyCl.visibility = View.GONE
                mBinding.loadingView.visibility = View.VISIBLE
                loadData()
            }
        }
        //item点击
        rankingAdapter.setOnItemClickListener { adapter, view, position ->
            if (!NetworkUtil.isNetworkAvailable(
                    requireContext()
                )
            ) {
                showToast(NPStringFog.decode(""))
                return@setOnItemClickListener
            }
            VideoPlayerActivity.startActivity(
                mActivity,
                resultItems[position].id
            )
        }

        //加载广告
        if (AppConfigModel.isAdvertInitSuccess()) {

            if (AppConfigModel.advertData.ranking.isNotEmpty()) {
                //广告推荐栏
                val ads = ArrayList<AdsBean>()
                // Each ranking advert becomes one AdsBean holding its image, target URL and
                // remarks, in the same order as the config list.
                for (i in AppConfigModel.advertData.ranking.indices) {
                    val tag = AdsBean()
                    tag.content = AppConfigModel.advertData.ranking[i].data.image
                    tag.req_content = AppConfigModel.advertData.ranking[i].data.url
                    tag.name = AppConfigModel.advertData.ranking[i].remarks

                    ads.add(tag)
                }
                adsAdapter = AdsAdapter(ads)
                val itemDecoration: RecyclerView.ItemDecoration =
                    GridSpacingItemDecoration(5, 5, 15, false)
                mBinding.adImagesRV.addItemDecoration(itemDecoration)
                // The ad grid is laid out in five columns.
                val gridLayoutManager = GridLayoutManager(context, 5)
                mBinding.adImagesRV.layoutManager = gridLayoutManager
                mBinding.adImagesRV.adapter = adsAdapter
                adsAdapter.notifyDataSetChanged()
                // A tap opens the tapped advert's URL in a browser through Router.
                adsAdapter.setOnItemClickListener { adapter, view, position ->
                    Router.openBrowser(
                        context,
                        ads[position].req_content
                    )
                }
                mBinding.adImagesRV.visibility = View.VISIBLE
            }

        }

    }

    override fun createObserver() {
        super.createObserver()
        // Ranking data; only the list for this fragment's ranking type is shown
        mViewModel.rankingListData.observe(this
        ) { map ->
            mBinding.loadingView.visibility = View.GONE
            if (map != null) {
                // The shared LiveData can carry a list for another ranking type, which this
                // fragment ignores.
                if (map.type != rankingType) {
                    return@observe
                }
                if (!map.datas.isNullOrEmpty()) {
                    mBinding.recycleView.visibility = View.VISIBLE
                    mBinding.emptyCl.visibility = View.GONE
                    // On page 1 the new data replaces the current items; on later pages it is
                    // appended.
                    if (page == 1) {
                        resultItems.clear()
                    }
                    resultItems.addAll(map.datas)
                    mBinding.emptyCl.visibility = View.GONE
                    rankingAdapter.notifyDataSetChanged()
                    rankingAdapter.loadMoreModule.loadMoreEnd()
                    rankingAdapter.loadMoreModule.loadMoreComplete()
                } else {
                    // Only an empty first page switches to the no-data state, with its image and
                    // text and the list hidden.
                    if (page == 1 && map.datas.size == 0) {
                        mBinding.emptyCl.visibility = View.VISIBLE
                        mBinding.recycleView.visibility = View.GONE
                        mBinding.noDataImg.setImageResource(R.drawable.icon_load_nodata_new)
                        mBinding.noDataText.text = NPStringFog.decode("")
                    }
                }
            }
        }
    }

    private fun loadData() {
        // Requests ten items for the current page and type; results arrive through
        // rankingListData, while this lambda switches the screen to the load-error state when the
        // view model calls it.
        mViewModel.getRankingDetailList(rankingType, page, 10) {
            mBinding.loadingView.visibility = View.GONE
            mBinding.emptyCl.visibility = View.VISIBLE
            mBinding.noDataImg.setImageResource(R.drawable.icon_load_error)
            mBinding.noDataText.text = NPStringFog.decode("")
            mBinding.recycleView.visibility = View.GONE
        }
    }

    companion object {
        /**
         * Stores id as an int and data as a string under the keys initData reads back; an empty
         * data string makes the fragment fetch its list itself.
         */
        fun newInstance(id: Int, data: String): RankingItemFragment {
            val second = RankingItemFragment()
            val bundle = Bundle()
            bundle.putInt(NPStringFog.decode(""), id)
            bundle.putString(NPStringFog.decode(""), data)
            second.arguments = bundle
            return second
        }
    }
}
