/*
 * Shows the drama list for one weekday in a three-column grid, with an optional five-column ad
 * strip above it. lazyLoadData asks ChaseDramaViewModel for the day's list and shows the loading
 * view. The weekDrama observer in createObserver hides it, toggles the empty view and fills the
 * adapter. The type argument switches modes: with type 1 the whole list is shown, an ad row built
 * from collect_up data is inserted, and that row spans all three columns. With any other type only
 * the first six items are shown.
 */
package com.mivenia.app.ui.chasingDrama

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.mivenia.app.adapter.AdsAdapter
import com.mivenia.app.adapter.DramaScheduleAdapter
import com.mivenia.app.common.GridSpaceItemDecoration
import com.mivenia.app.databinding.FragmentDramaBinding
import com.mivenia.app.model.AdsBean
import com.mivenia.app.model.RecommendListBean
import com.mivenia.app.router.Router
import com.mivenia.app.ui.player.VideoPlayerActivity
import com.mivenia.app.utils.GridSpacingItemDecoration
import com.mivenia.app.viewmodel.AppConfigModel
import com.sylatro.library.base.fragment.BaseFragment
import com.sylatro.library.base.viewmodel.BaseViewModel
import net.lucode.hackware.magicindicator.buildins.UIUtil
import obfuse.NPStringFog

class WeekDramaFragment : BaseFragment<BaseViewModel, FragmentDramaBinding>() {
    companion object {
        fun newInstance(index: Int, type: Int = 0) = WeekDramaFragment().apply {
            arguments = Bundle().apply {
                putInt(NPStringFog.decode(""), index)
                putInt(Type_Key, type)
            }
        }

        const val Type_Key = ""
    }

    /**
     * Arguments are read lazily, so they are set by newInstance before first use; a missing type
     * reads as 0 and a missing index as 1.
     */
    private val typeLazy = lazy { arguments?.getInt(Type_Key) ?: 0 }

    private val indexLazy = lazy { arguments?.getInt(NPStringFog.decode("")) ?: 1 }
    private val index: Int by indexLazy
    private val viewModelLazy = lazy {
        ViewModelProvider(this)[ChaseDramaViewModel::class.java]
    }
    private val dramaViewModel: ChaseDramaViewModel by viewModelLazy
    private val dramaAdapterLazy = lazy {
        DramaScheduleAdapter(mutableListOf()).apply {
            setOnItemClickListener { adapter, view, position ->
                val item = adapter.getItem(position) as RecommendListBean
                // Items tagged 1 open their URL in a browser, with a decoded constant when the URL
                // is null; any other item opens the player with its id.
                if (item.localADTag == 1) {
                    Router.openBrowser(requireContext(), item.localADUrl ?: NPStringFog.decode(""))
                } else VideoPlayerActivity.startActivity(requireContext(), item.id)
            }
        }
    }
    private val dramaAdapter: DramaScheduleAdapter by dramaAdapterLazy
    private val type: Int by typeLazy

    override fun getRootLayout(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = FragmentDramaBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun lazyLoadData() {
        // The loading view stays visible until the weekDrama observer runs.
        dramaViewModel.requestWeekDrama(index)
        mBinding.loadingView.visibility = View.VISIBLE
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
    private lateinit var adsAdapter: AdsAdapter

    override fun createObserver() {
        super.createObserver()
        dramaViewModel.weekDrama.observe(this) {
            mBinding.loadingView.visibility = View.GONE
            // A null or empty result shows the empty view, but the adapter is still given an empty
            // list below, so old items are cleared.
            if (it.isNullOrEmpty()) {
                mBinding.emptyCl.visibility = View.VISIBLE
            } else {
                mBinding.emptyCl.visibility = View.GONE
            }
            (it?.toMutableList() ?: mutableListOf()).run {
                // Unless type is 1, the list is cut to a new list of at most its first six items;
                // with type 1 the full mutable copy passes through.
                if (type != 1) take(6).toMutableList()
                else this
            }.apply {
                if (type == 1) {
                    val data = AppConfigModel.advertData.collect_up
                    // When collect_up is null or empty, image and url both fall back to a decoded
                    // constant.
                    val image = if (data.isNullOrEmpty()) NPStringFog.decode("") else data[0].data.image
                    val url = if (data.isNullOrEmpty()) NPStringFog.decode("") else data[0].data.url
                    // Advertising placeholder item, shown as a full-width row
                    val item = RecommendListBean(
                        NPStringFog.decode(""), "", NPStringFog.decode(""), "",
                        NPStringFog.decode(""), "", NPStringFog.decode(""), 1, image, url
                    )
                    // With 10 items the ad goes to index 6 and items 6 to 9 move to 7 to 10; with
                    // 6 or fewer it is appended, so 4 items put it at index 4.
                    if (size > 6) add(6, item) else add(item)
                }
            }.let {
                // setList replaces the adapter's contents with the trimmed or extended list.
                dramaAdapter.setList(it)
            }

        }
    }

    override fun setView() {
        super.setView()


        // The ranking strip appears only when ad setup succeeded and ranking has entries;
        // otherwise revAds is hidden.
        if (AppConfigModel.isAdvertInitSuccess()) {
            if (!AppConfigModel.advertData.ranking.isNullOrEmpty()) {
                val adsList = mutableListOf<AdsBean>()
                //创建adapter
                for (i in AppConfigModel.advertData.ranking.indices) {
                    val ads = AdsBean()
                    ads.content = AppConfigModel.advertData.ranking[i].data.image
                    ads.req_content = AppConfigModel.advertData.ranking[i].data.url
                    ads.name = AppConfigModel.advertData.ranking[i].remarks
                    adsList.add(ads)
                }
                adsAdapter = AdsAdapter(adsList)
                //创建行间距
                val gridSpaceItemDecoration = GridSpacingItemDecoration(5, 5, 15, false)
                //添加行间距
                mBinding.revAds.addItemDecoration(gridSpaceItemDecoration)
                val gridLayoutManager = GridLayoutManager(context, 5)
                mBinding.revAds.layoutManager = gridLayoutManager
                //绑定adapter
                mBinding.revAds.adapter = adsAdapter
                adsAdapter.notifyDataSetChanged()
                // Clicks index into adsList, the same list given to the adapter, so positions
                // match entries.
                adsAdapter.setOnItemClickListener { _, _, position ->
                    Router.openBrowser(context, adsList[position].req_content)
                }

                mBinding.revAds.visibility = View.VISIBLE
            } else {
                mBinding.revAds.visibility = View.GONE
            }
        } else {
            mBinding.revAds.visibility = View.GONE
        }
        mBinding.rlv.adapter = dramaAdapter
        mBinding.rlv.addItemDecoration(
            GridSpaceItemDecoration(
                3,
                UIUtil.dip2px(requireContext(), 8.0),
                UIUtil.dip2px(requireContext(), 8.0)
            ).apply {
                // Only type 1 inserts the ad row at position 6, so only then is the column
                // calculator that treats 6 as a full row installed.
                if (type == 1) setColumCalcuer(WeekDramaColumCalcuer())
            }
        )
        mBinding.rlv.layoutManager = GridLayoutManager(requireContext(), 3).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return if (type == 1)
                        // In type 1 an item tagged 1 spans all three columns; a null or other tag
                        // spans one, and any other type always spans one.
                        dramaAdapter.getItem(position).localADTag?.let { if (it == 1) 3 else 1 }
                            ?: 1 else 1
                }
            }
        }
    }
}
