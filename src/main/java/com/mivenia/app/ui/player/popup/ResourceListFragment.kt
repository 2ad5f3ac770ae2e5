/*
 * Lists playback sources in a RecyclerView and reports the tapped row to a listener. setData fills
 * the single resourceList in place and stores the video id, position and listener. getRootLayout
 * builds the adapter over that same list with the position current at that moment, and
 * onViewCreated attaches it. The selection therefore reaches the adapter only if setData runs
 * before the view is created. Tapping a row moves the adapter's selection, redraws the list and
 * forwards the position.
 */
package com.mivenia.app.ui.player.popup

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.mivenia.app.adapter.PlayResourceListAdapter
import com.mivenia.app.databinding.FragmentResourceListBinding
import com.mivenia.app.model.PlayResourceListBean
import com.sylatro.library.base.fragment.BaseFragment
import com.sylatro.library.base.viewmodel.BaseViewModel
import obfuse.NPStringFog

//线路选择
class ResourceListFragment : BaseFragment<BaseViewModel, FragmentResourceListBinding>() {
    private var resourceAdapter: PlayResourceListAdapter? = null
    private var selectedIndex: Int = 0
    private var videoId: String = NPStringFog.decode("")
    /**
     * One list instance for the whole life of the fragment, so the adapter built over it sees
     * setData's in-place clear and addAll.
     */
    private val resourceList: MutableList<PlayResourceListBean> = mutableListOf()
    private var onSendListener: ((Int) -> Unit)? = null

    private fun onItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        // Setting select and then redrawing every row clears the old highlight and draws the new
        // one.
        resourceAdapter!!.select = position
        adapter.notifyDataSetChanged()
        onSendListener?.invoke(position)
    }

    override fun getRootLayout(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        mBinding = FragmentResourceListBinding.inflate(inflater, container, false)
        resourceAdapter = PlayResourceListAdapter(resourceList as MutableList, selectedIndex)
        resourceAdapter!!.setOnItemClickListener { adapter, view, position ->
            onItemClick(
                adapter,
                view,
                position
            )
        }
        return mBinding.root
    }

    override fun lazyLoadData() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mBinding.recyclerView.layoutManager = LinearLayoutManager(mBinding.recyclerView.context)
        // The change animation duration is set to 0 just below, so full redraws on selection do
        // not animate; a missing itemAnimator would throw there.
        mBinding.recyclerView.adapter = resourceAdapter
        (mBinding.recyclerView.itemAnimator!!).changeDuration = 0

    }

    /**
     * 重新加载数据
     *
     * @param list
     * @param position
     */
    fun setData(
        videoId: String,
        list: List<PlayResourceListBean>,
        position: Int,
        onSendListener: ((Int) -> Unit)
    ) {
        // The list is replaced in place rather than reassigned, which keeps the adapter's
        // reference valid.
        resourceList!!.clear()
        resourceList!!.addAll(list);
        this.videoId=videoId
        selectedIndex=position
        this.onSendListener = onSendListener

    }

    companion object {
        @JvmStatic
        fun newInstance(
        ): ResourceListFragment {
            return ResourceListFragment()
        }
    }
}
