/*
 * Shows the play resources of one video in a list and lets a tap pick one of them. The companion
 * starter passes the video ID, type and name as extras. initData reads them, builds the adapter
 * over resourceList and asks the view model for resources. The data observer then fills both the
 * bean and the adapter's list. setView and setListener both use the adapter that initData creates,
 * so initData must run before them.
 */
package com.mivenia.app.ui.player

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.mivenia.app.R
import com.mivenia.app.adapter.VideoPlayResourceListAdapter
import com.mivenia.app.databinding.ActivityPlayResourceListBinding
import com.mivenia.app.model.VideoBean
import com.mivenia.app.model.VideoItemBean
import com.mivenia.app.ui.home.SearchActivity
import com.mivenia.app.viewmodel.PlayResourceViewModel
import com.sylatro.library.base.activity.BaseVMActivity
import obfuse.NPStringFog

class VideoPlayResourceListActivity :
    BaseVMActivity<PlayResourceViewModel, ActivityPlayResourceListBinding>() {
    /**
     * Wraps resourceList itself, so changing that list and calling notifyDataSetChanged is how
     * rows update.
     */
    private lateinit var adapter: VideoPlayResourceListAdapter
    private val resourceList: MutableList<VideoItemBean> = mutableListOf()
    private var vodId = NPStringFog.decode("")
    private var type = NPStringFog.decode("")
    private var vodName = NPStringFog.decode("")
    /**
     * Assigned by the resource observer; the click handler reads it.
     */
    private lateinit var videoBean: VideoBean

    companion object {
        /**
         * Always puts all three extras, using the defaults when no name or type is given, so
         * initData's non-null reads hold. Nothing starts when context is null.
         */
        fun startActivity(
            context: Context?,
            vod_id: String,
            vodName: String = NPStringFog.decode(""),
            type: String = NPStringFog.decode("")
        ) {
            val intent = Intent(context, VideoPlayResourceListActivity::class.java)
            intent.putExtra(NPStringFog.decode(""), vod_id)
            intent.putExtra(NPStringFog.decode(""), type)
            intent.putExtra(NPStringFog.decode(""), vodName)
            context?.startActivity(intent)
        }
    }

    override fun createObserver() {
        super.createObserver()
        mViewModel.apply {
            mVideoResourceData.observe(this@VideoPlayResourceListActivity) {
                videoBean = it
                // Keeps a full copy in mResourceList because a click cuts list down to one item.
                // Clearing first stops repeated results from piling up duplicates.
                videoBean.mResourceList.clear()
                videoBean.mResourceList.addAll(it.list)
                // The adapter's own list is refilled separately from the bean's.
                resourceList.clear()
                resourceList.addAll(it.list)
                adapter.notifyDataSetChanged()
            }

            // Status 40000: open the search screen instead and close this one
            mStatueData.observe(this@VideoPlayResourceListActivity) {
                if (it == 40000) {
                    SearchActivity.startActivity(this@VideoPlayResourceListActivity, vodName)
                    finish()
                }
            }
        }
    }

    override fun getRootLayout(): View {
        mBinding = ActivityPlayResourceListBinding.inflate(layoutInflater)
        return mBinding.root
    }

    override fun initData() {
        super.initData()
        vodId = intent.getStringExtra(NPStringFog.decode(""))!!
        type = intent.getStringExtra(NPStringFog.decode(""))!!
        vodName = intent.getStringExtra(NPStringFog.decode(""))!!
        mRootView.showTitle(resources.getString(R.string.str_resource_list))
        adapter = VideoPlayResourceListAdapter(resourceList)
        mViewModel.requestVideoResource(vodId, type)
    }

    override fun setListener() {
        super.setListener()
        // Keep only the clicked resource in the bean's play list
        adapter.setOnItemClickListener { _, _, position ->
            videoBean.mResourceList.size
            // position indexes mResourceList, which mirrors the adapter's rows. For example,
            // tapping row 2 of 5 leaves list holding only that one resource.
            val item = videoBean.mResourceList[position]
            videoBean.list.clear()
            videoBean.list.add(item)
        }
    }

    override fun setView() {
        super.setView()
        mBinding.recyclerView.layoutManager = LinearLayoutManager(this)
        mBinding.recyclerView.adapter = adapter
        // A zero change duration makes changed rows redraw at once, without a cross-fade.
        mBinding.recyclerView.itemAnimator!!.changeDuration = 0
    }
}
