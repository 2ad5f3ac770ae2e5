/*
 * Shows a paged list of notices with pull-to-refresh and load-more, plus an optional advert image
 * above it. onCreate shows the loading view and asks MessageViewModel for the first page. Refresh
 * sets pageNum back to 1, load-more raises it, and both send the same request. createObserver
 * receives every result through the view model's mDatas LiveData, merges it into the local list
 * and sets up the empty, error and load-more states. Tapping a row opens its content as a URI
 * intent or plays it in VideoPlayerActivity, depending on the row's type.
 */
package com.mivenia.app.ui.home

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.mivenia.app.R
import com.mivenia.app.adapter.MessageAdapter
import com.mivenia.app.databinding.ActMessageBinding
import com.mivenia.app.model.MessageItemBean
import com.mivenia.app.router.Router
import com.mivenia.app.ui.player.VideoPlayerActivity
import com.mivenia.app.viewmodel.AppConfigModel
import com.mivenia.app.viewmodel.MessageViewModel
import com.sylatro.library.base.activity.BaseVMActivity
import com.sylatro.library.util.image.GlideUtil

import obfuse.NPStringFog

class MessageActivity : BaseVMActivity<MessageViewModel, ActMessageBinding>() {

    /**
     * 列表数据源
     */
    val mDatas: MutableList<MessageItemBean> = arrayListOf()
    /**
     * The adapter is built over the activity's mDatas list, so changing that list and then calling
     * notifyDataSetChanged is how new rows reach the screen; lazy defers creation until setView
     * attaches it.
     */
    val mAdapter: MessageAdapter by lazy {
        MessageAdapter(mDatas)
    }

    //页签
    private var pageNum = 1
    /**
     * Also the threshold for more pages: load-more is enabled only when a response holds exactly
     * this many items.
     */
    private var pageSize = 10
    override fun getRootLayout(): View {
        mBinding = ActMessageBinding.inflate(layoutInflater)
        return mBinding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setActivityTitle(NPStringFog.decode(""))

        mBinding.loadingView.visibility = View.VISIBLE

        // The first page is requested 100 ms after onCreate through a Handler created on the main
        // thread, and the loading view stays visible until the observer hides it.
        Handler().postDelayed({mViewModel.requestNoticeList(pageNum,pageSize,false)},100)

    }

    override fun setListener() {
        super.setListener()

        // The advert image is shown only when advert config has initialised and the first
        // notice_up entry has data with a non-empty image; otherwise it keeps its layout
        // visibility.
        if(AppConfigModel.isAdvertInitSuccess() && AppConfigModel.advertData.notice_up !=null
                && AppConfigModel.advertData.notice_up[0].data !=null
                && AppConfigModel.advertData.notice_up[0].data.image.isNotEmpty()
                ){
            GlideUtil.loadAdvertOval(
                this, mBinding.msgAdsImg,
                AppConfigModel.advertData.notice_up[0].data.image,
                8
            )

            mBinding.msgAdsImg.visibility = View.VISIBLE
        }

        // A tap opens the url of the first notice_up entry in a browser through Router, but only
        // once advert config has initialised.
        mBinding.msgAdsImg.setOnClickListener {
            if(AppConfigModel.isAdvertInitSuccess()){
                val url = AppConfigModel.advertData.notice_up[0].data.url

                Router.openBrowser(this,url)
            }
        }


        mBinding.refreshLayout.setOnRefreshListener {
            // Resetting to page 1 makes the observer clear the old rows before adding the fresh
            // ones.
            pageNum = 1

            mViewModel.requestNoticeList(pageNum,pageSize,false)
        }

        mBinding.refreshLayout.setOnLoadMoreListener {
            // The page is raised before the request; if the observer gets a null result it lowers
            // pageNum again, so the next attempt asks for the same page.
            pageNum ++

            mViewModel.requestNoticeList(pageNum,pageSize,false)
        }

        mBinding.emptyCl.setOnClickListener {
            // Retry happens only when the empty view's text contains the given string. It hides
            // the empty view, shows the loading view and repeats the request with the current
            // pageNum.
            if (mBinding.noDataText.text.contains(NPStringFog.decode(""))) {
                mBinding.emptyCl.visibility = View.GONE
                mBinding.loadingView.visibility = View.VISIBLE

                mViewModel.requestNoticeList(pageNum,pageSize,false)
            }
        }

        // position indexes mDatas, the same list the adapter shows, so it names the tapped row;
        // any type other than 1 or 2 does nothing.
        mAdapter.setOnItemClickListener { _, _, position ->
            // type 1 opens the content as a URI, type 2 plays it as a video
            when(mDatas[position].type){
                1 -> {
                    val uri: Uri = Uri.parse(mDatas[position].content)
                    val intent = Intent(NPStringFog.decode(""), uri)
                    startActivity(intent)
                }
                2 -> {
                    VideoPlayerActivity.startActivity(this,mDatas[position].content)
                }
            }
        }
    }

    override fun setView() {
        super.setView()
        mBinding.recycleView.layoutManager = LinearLayoutManager(this)
        mBinding.recycleView.adapter = mAdapter

        // Load-more starts off and is enabled only after a full page arrives.
        mBinding.refreshLayout.setEnableLoadMore(false)
    }

    override fun createObserver() {
        super.createObserver()

        // A null value stands for a failed request; a non-null value with an empty list means no
        // data.
        mViewModel.mDatas.observe(this) {
            mBinding.loadingView.visibility = View.GONE
            if (it != null) {
                if (it.list.isNotEmpty()) {
                    mBinding.recycleView.visibility = View.VISIBLE
                    mBinding.emptyCl.visibility = View.GONE
                    if (pageNum == 1) {
                        mDatas.clear()
                    }

                    mDatas.addAll(it.list)
                    mBinding.emptyCl.visibility = View.GONE
                    mAdapter.notifyDataSetChanged()

                    // With pageSize 10, a response of 10 items enables load-more and a response of
                    // 7 disables it, since a short page is treated as the last.
                    if (it.list.size == pageSize) {
                        mBinding.refreshLayout.setEnableLoadMore(true)
                    } else {
                        mBinding.refreshLayout.setEnableLoadMore(false)
                    }
                } else {
                    // An empty later page leaves the shown rows as they are; only an empty first
                    // page switches to the no-data view.
                    if (pageNum == 1) {
                        if (it.list.size == 0) {
                            mBinding.emptyCl.visibility = View.VISIBLE
                            mBinding.recycleView.visibility = View.GONE

                            mBinding.noDataImg.setImageResource(R.drawable.icon_load_nodata)
                            mBinding.noDataText.text = NPStringFog.decode("")
                        }
                    }
                }

                mBinding.refreshLayout.finishRefresh()
                mBinding.refreshLayout.finishLoadMore()
            } else {
                // For example, if loading page 3 fails, pageNum goes back to 2. The error view
                // then replaces the list even when earlier pages were already shown.
                if (pageNum > 1) pageNum--
                mBinding.refreshLayout.finishRefresh()
                mBinding.refreshLayout.finishLoadMore()
                mBinding.loadingView.visibility = View.GONE
                mBinding.emptyCl.visibility = View.VISIBLE
                mBinding.noDataImg.setImageResource(R.drawable.icon_load_error)
                mBinding.noDataText.text = NPStringFog.decode("")
                mBinding.recycleView.visibility = View.GONE
            }
        }
    }

    companion object {
        fun startActivity(context: Context?) {
            // A null context makes this a no-op.
            context?.startActivity(Intent(context, MessageActivity::class.java))
        }
    }
}
