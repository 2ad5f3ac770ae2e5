/*
 * Shows the user's collected short dramas in a three-column grid. initData builds the adapter over
 * a list this fragment owns, and setView attaches it. The collectData observer refills that list
 * and switches between the grid and the empty view. lazyLoadData requests data only for logged-in
 * users, and setEditable lets the host page put the grid into edit mode.
 */
package com.mivenia.app.ui.collection

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import com.mivenia.app.adapter.CollectAdapter
import com.mivenia.app.databinding.ActivityCollectBinding
import com.mivenia.app.model.ColllectItemBean
import com.mivenia.app.viewmodel.CollectViewModel
import com.sylatro.library.base.fragment.BaseFragment
import com.sylatro.library.util.MMKVUtil

/**
 * 收藏页的短剧列表
 */
class CollectionShortFragment : BaseFragment<CollectViewModel, ActivityCollectBinding>() {

    private val list = ArrayList<ColllectItemBean>()
    private lateinit var adapter: CollectAdapter

    companion object {
        fun newInstance() = CollectionShortFragment()
    }

    override fun getRootLayout(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mBinding = ActivityCollectBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun initData() {
        super.initData()
        // The adapter wraps this fragment's own list, so the observer refills that list in place
        // and notifies the adapter rather than passing it a new list.
        adapter = CollectAdapter(list)
        mBinding.filterRv.visibility = View.GONE
        // Checked once at init; this fragment doesn't update it afterwards.
        mBinding.noLoginLayout.visibility = if (MMKVUtil.isLogin()) View.GONE else View.VISIBLE
    }

    override fun setView() {
        super.setView()
        mBinding.recyclerView.layoutManager = GridLayoutManager(requireContext(), 3)
        mBinding.recyclerView.adapter = adapter
    }

    override fun createObserver() {
        super.createObserver()
        // A null result clears the list, so it shows the empty view just as an empty response
        // does.
        mViewModel.collectData.observe(this) {
            mBinding.loadingView.visibility = View.GONE
            list.clear()
            it?.let { bean -> list.addAll(bean.list) }
            adapter.notifyDataSetChanged()
            mBinding.emptyCl.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
            mBinding.recyclerView.visibility = if (list.isEmpty()) View.GONE else View.VISIBLE
        }
    }

    override fun lazyLoadData() {
        // No request is made for logged-out users.
        if (MMKVUtil.isLogin()) mViewModel.requestCollectionList(1, 12, 0, false)
    }

    /**
     * Relies on the adapter created in initData. Edit mode changes every cell, so the whole grid
     * is rebound.
     */
    fun setEditable(editable: Boolean) {
        adapter.isEditing = editable
        mBinding.rlDeleteArea.visibility = if (editable) View.VISIBLE else View.GONE
        adapter.notifyDataSetChanged()
    }
}
