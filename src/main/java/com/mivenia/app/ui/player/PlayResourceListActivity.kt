/*
 * Lists play resources that a caller placed in a cache and returns the row the user picks.
 * startActivity passes a cache key and a starting position. initData reads the cached JSON under
 * that key, parses it with Gson and builds the adapter with that position selected. setView and
 * setListener use that adapter, so they must run after initData. A click sends the chosen index
 * back as the activity result and closes the screen, and onDestroy removes the key from an MMKV
 * store.
 */
package com.mivenia.app.ui.player

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.mivenia.app.adapter.PlayResourceListAdapter
import com.mivenia.app.databinding.ActivityPlayResourceListBinding
import com.mivenia.app.model.PlayResourceListBean
import com.mivenia.app.utils.CacheUtil
import com.mivenia.app.viewmodel.PlayResourceViewModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.sylatro.library.base.activity.BaseVMActivity
import com.tencent.mmkv.MMKV
import obfuse.NPStringFog

class PlayResourceListActivity : BaseVMActivity<PlayResourceViewModel, ActivityPlayResourceListBinding>() {

    companion object {
        /**
         * The context may be null, in which case no activity starts; data is a cache key, not the
         * list itself.
         */
        fun startActivity(context: Context?, data: String, position: Int) {
            val intent = Intent(context, PlayResourceListActivity::class.java)
            intent.putExtra(NPStringFog.decode(""), data)
            intent.putExtra(NPStringFog.decode(""), position)
            context?.startActivity(intent)
        }
    }

    private var resourceList: MutableList<PlayResourceListBean> = mutableListOf()
    private lateinit var adapter: PlayResourceListAdapter
    private var cacheKey: String = NPStringFog.decode("")

    override fun getRootLayout(): View {
        mBinding = ActivityPlayResourceListBinding.inflate(layoutInflater)
        return mBinding.root
    }

    override fun initData() {
        super.initData()
        mRootView.showTitle(NPStringFog.decode(""))
        // If the extra is missing, toString on null yields the text "null", which then serves as
        // the key.
        cacheKey = intent.getStringExtra(NPStringFog.decode("")).toString()
        val data = CacheUtil.getPlayResourceList(cacheKey)
        val position = intent.getIntExtra(NPStringFog.decode(""), 0)
        // Null or blank cache data leaves resourceList empty, so the adapter shows no rows.
        if (!data.isNullOrBlank()) {
            resourceList.clear()
            val newsList = Gson().fromJson<ArrayList<PlayResourceListBean>>(
                data,
                object : TypeToken<ArrayList<PlayResourceListBean?>?>() {}.type
            )
            resourceList.addAll(newsList)
        }
        adapter = PlayResourceListAdapter(resourceList, position)
    }

    override fun onDestroy() {
        super.onDestroy()
        val cacheMMKV = MMKV.mmkvWithID(NPStringFog.decode(""))
        cacheMMKV.remove(cacheKey)
    }

    override fun setView() {
        super.setView()

        mBinding.recyclerView.layoutManager = LinearLayoutManager(this)
        mBinding.recyclerView.adapter = adapter
        val itemAnimator = mBinding.recyclerView.itemAnimator!!
        itemAnimator.changeDuration = 0L
    }

    override fun setListener() {
        super.setListener()
        // The lambda's adapter parameter shadows the field, so this.adapter names the
        // PlayResourceListAdapter whose select value becomes the result extra.
        adapter.setOnItemClickListener { adapter, view, position ->
            this.adapter.select = position
            adapter.notifyDataSetChanged()
            val intent = Intent()
            intent.putExtra(NPStringFog.decode(""), this.adapter.select)
            this.setResult(Activity.RESULT_OK, intent)
            this.finish()
        }
    }

}
