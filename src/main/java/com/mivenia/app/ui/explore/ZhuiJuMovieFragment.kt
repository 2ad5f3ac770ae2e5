/*
 * Shows movie feature items in a two-column grid and opens a detail screen when one is tapped.
 * lazyLoadData calls requestSubjectData on the view model. The observer of movieFeaturesListData
 * then attaches the grid layout and the single lazily built adapter to zhuijuRv, and submits the
 * list.
 */
package com.mivenia.app.ui.explore

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import com.mivenia.app.adapter.ZhuiJuMovieExploreAdapter
import com.mivenia.app.databinding.FragmentZhuijumovieBinding
import com.mivenia.app.ui.chasingDrama.ChaseDramaViewModel
import com.mivenia.app.ui.featrues.FeaturesDetailActivity
import com.sylatro.library.base.fragment.BaseFragment

/**
 * 发现页面列表片段
 */
class ZhuiJuMovieFragment : BaseFragment<ChaseDramaViewModel, FragmentZhuijumovieBinding>() {

    override fun getRootLayout(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Uses the fragment's own layoutInflater rather than the passed inflater, and sets
        // mBinding, which the observer later reads for zhuijuRv.
        mBinding = FragmentZhuijumovieBinding.inflate(layoutInflater)
        return mBinding.root
    }

    override fun lazyLoadData() {
        mViewModel.requestSubjectData()//获取 电影特惠 数据
    }



    //初始化View
    override fun setView() {
        super.setView()
    }

    override fun createObserver() {
        super.createObserver()
        //观察 电影特惠
        mViewModel.movieFeaturesListData.observe(this) {
            // Null or empty emissions return early, so the grid keeps whatever list it last
            // showed.
            if (it.isNullOrEmpty())
                return@observe
            //列表解析
            val drama_hotrecRecyclerview = mBinding.zhuijuRv
            with(drama_hotrecRecyclerview) {
                // Runs on every non-empty emission, but the adapter is the same lazy instance each
                // time, so setList replaces its contents.
                layoutManager = GridLayoutManager(requireContext(), 2)
                adapter = movieFeaturesAdapter
            }
            //提交数据
            movieFeaturesAdapter.setList(it)
        }
    }

    /** 电影特惠列表适配器 */
    private val movieFeaturesAdapter: ZhuiJuMovieExploreAdapter by lazy {
        // Built on first access, which happens inside the first non-empty observer call.
        ZhuiJuMovieExploreAdapter().apply {
            // 设置点击事件
            setOnItemClickListener { _, _, position ->
                //点击数据后，跳转详情
                val item=this.getItem(position)
                val context = requireContext()
                // The tapped item's id is the only value passed to the detail screen.
                FeaturesDetailActivity.start(context, item.id)
            }
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }


    companion object {
        fun newInstance(): ZhuiJuMovieFragment {
            return ZhuiJuMovieFragment()
        }
    }
}
